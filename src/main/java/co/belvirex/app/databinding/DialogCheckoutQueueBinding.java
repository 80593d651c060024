/*
 * Binds the dialog_checkout_queue layout: a LinearLayout root holding a logo, a RecyclerView of
 * cart products and a close image. inflate creates the tree without a parent, and bind resolves
 * the three children by id in a fixed order. bind throws on the first one it cannot find, so
 * callers either get every field set or no binding at all.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.R;

public final class DialogCheckoutQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogoImageView;

  @NonNull
  public final RecyclerView cartProductsRecyclerView;

  @NonNull
  public final ImageView closeDialogImageView;

  private DialogCheckoutQueueBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appLogoImageView,
      @NonNull RecyclerView cartProductsRecyclerView,
      @NonNull ImageView closeDialogImageView) {
    this.rootView = rootView;
    this.appLogoImageView = appLogoImageView;
    this.cartProductsRecyclerView = cartProductsRecyclerView;
    this.closeDialogImageView = closeDialogImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckoutQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root keeps no parent-derived layout params until the caller
    // attaches it somewhere.
    return bind(inflater.inflate(R.layout.dialog_checkout_queue, null, false));
  }

  @NonNull
  public static DialogCheckoutQueueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If closeDialogImageView were absent, the first two lookups would succeed and the break would
    // leave id set to R.id.closeDialogImageView. The exception would then name that view.
    missingId: {
      id = R.id.appLogoImageView;
      ImageView appLogoImageView = rootView.findViewById(id);
      if (appLogoImageView == null) {
        break missingId;
      }

      id = R.id.cartProductsRecyclerView;
      RecyclerView cartProductsRecyclerView = rootView.findViewById(id);
      if (cartProductsRecyclerView == null) {
        break missingId;
      }

      id = R.id.closeDialogImageView;
      ImageView closeDialogImageView = rootView.findViewById(id);
      if (closeDialogImageView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException once all three
      // children have been found.
      return new DialogCheckoutQueueBinding((LinearLayout) rootView, appLogoImageView, cartProductsRecyclerView, closeDialogImageView);
    }
    // id here is always the id of the lookup that failed, never a value from a successful step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
