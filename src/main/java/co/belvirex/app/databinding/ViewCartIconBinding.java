/*
 * Binds the view_cart_icon layout, exposing the root ConstraintLayout both as getRoot and as
 * cartClick, and looking up the cartIcon ImageView inside it. inflate builds the view tree and
 * hands it to bind, which is also the entry point for a view inflated elsewhere. If cartIcon is
 * absent, bind throws a NullPointerException that names the missing id.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.R;

public final class ViewCartIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cartClick;

  @NonNull
  public final ImageView cartIcon;

  private ViewCartIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cartClick, @NonNull ImageView cartIcon) {
    this.rootView = rootView;
    this.cartClick = cartClick;
    this.cartIcon = cartIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCartIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCartIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply the right layout parameter type, while
    // addView below decides attachment; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_cart_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCartIconBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      ConstraintLayout cartClick = (ConstraintLayout) rootView;

      // id is set before each lookup, so after a break out of the labelled block it still names
      // the view that was not found.
      id = R.id.cartIcon;
      ImageView cartIcon = rootView.findViewById(id);
      if (cartIcon == null) {
        break missingId;
      }

      return new ViewCartIconBinding((ConstraintLayout) rootView, cartClick, cartIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
