/*
 * Binds the dialog_quick_open_product layout: a LinearLayout root with a product image, promo
 * banner title, name, price, an options RecyclerView, a full-details link and a
 * ThemedBoundedButton. Unlike the other dialog bindings, inflate takes a parent and an attach
 * flag. Whatever the flag, the inflated root goes to bind, which looks up all seven children by id
 * and throws at the first one missing. Fields are final and set once in the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.R;
import co.belvirex.app.utils.customviews.ThemedBoundedButton;

public final class DialogQuickOpenProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView productImageView;

  @NonNull
  public final TextView promoBannerTitleText;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final RecyclerView optionsRecyclerView;

  @NonNull
  public final TextView viewFullDetailsTextView;

  @NonNull
  public final ThemedBoundedButton doneButton;

  private DialogQuickOpenProductBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView productImageView, @NonNull TextView promoBannerTitleText,
      @NonNull TextView titleTextView, @NonNull TextView priceTextView,
      @NonNull RecyclerView optionsRecyclerView, @NonNull TextView viewFullDetailsTextView,
      @NonNull ThemedBoundedButton doneButton) {
    this.rootView = rootView;
    this.productImageView = productImageView;
    this.promoBannerTitleText = promoBannerTitleText;
    this.titleTextView = titleTextView;
    this.priceTextView = priceTextView;
    this.optionsRecyclerView = optionsRecyclerView;
    this.viewFullDetailsTextView = viewFullDetailsTextView;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload. When attachToParent is true, parent must be non-null,
   * because addView is called on it directly.
   */
  @NonNull
  public static DialogQuickOpenProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the root pick up layout params from that
    // parent. The call still returns the layout's own root rather than the parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.dialog_quick_open_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuickOpenProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven lookups run in field order. If promoBannerTitleText is the first one missing,
    // productImageView is found and then discarded, and the error names promoBannerTitleText.
    missingId: {
      id = R.id.productImageView;
      ImageView productImageView = rootView.findViewById(id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.promoBannerTitleText;
      TextView promoBannerTitleText = rootView.findViewById(id);
      if (promoBannerTitleText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.optionsRecyclerView;
      RecyclerView optionsRecyclerView = rootView.findViewById(id);
      if (optionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.viewFullDetailsTextView;
      TextView viewFullDetailsTextView = rootView.findViewById(id);
      if (viewFullDetailsTextView == null) {
        break missingId;
      }

      id = R.id.doneButton;
      // The found view is cast to ThemedBoundedButton on assignment. A view with this id of
      // another class throws ClassCastException rather than reaching the missing-id path.
      ThemedBoundedButton doneButton = rootView.findViewById(id);
      if (doneButton == null) {
        break missingId;
      }

      // Every child has been found by this point. Only a root that is not a LinearLayout can still
      // fail, through this cast.
      return new DialogQuickOpenProductBinding((LinearLayout) rootView, productImageView,
          promoBannerTitleText, titleTextView, priceTextView, optionsRecyclerView,
          viewFullDetailsTextView, doneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
