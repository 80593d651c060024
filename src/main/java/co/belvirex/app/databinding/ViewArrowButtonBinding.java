/*
 * Binds the view_arrow_button layout, a LinearLayout with an arrow image and a label. Both inflate
 * overloads end in bind, the shorter one passing no parent and no attach. bind finds the arrow and
 * the label by id and throws naming the first missing one, so both fields are always set on a
 * returned binding.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.R;

public final class ViewArrowButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView labelTextView;

  private ViewArrowButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowImageView, @NonNull TextView labelTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.labelTextView = labelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArrowButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the full overload with a null parent and attach off, so the root gets no
    // parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArrowButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflate returns the button's own root. The root is added to parent only
    // when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_arrow_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArrowButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The arrow is checked first, so a layout missing both views reports arrowImageView.
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = rootView.findViewById(id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here after both lookups pass.
      return new ViewArrowButtonBinding((LinearLayout) rootView, arrowImageView, labelTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
