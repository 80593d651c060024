/*
 * Binds the item_shipping_option layout, a LinearLayout row with a shipping icon, a subtitle label
 * and a title label. The short inflate overload delegates to the full one, which inflates and
 * hands the root to bind. bind checks the three ids in a fixed order and throws on the first one
 * absent, so callers never see a half-filled binding.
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

public final class ItemShippingOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shippingIcon;

  @NonNull
  public final TextView shippingSubtitleLabel;

  @NonNull
  public final TextView shippingTitleLabel;

  private ItemShippingOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView shippingIcon, @NonNull TextView shippingSubtitleLabel, @NonNull TextView shippingTitleLabel) {
    this.rootView = rootView;
    this.shippingIcon = shippingIcon;
    this.shippingSubtitleLabel = shippingSubtitleLabel;
    this.shippingTitleLabel = shippingTitleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShippingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the row has no layout params from a container until it is added
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShippingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attach false so the returned view is the row rather than parent. When
    // attachToParent is true the row is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_shipping_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShippingOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The subtitle is looked up before the title. A row lacking both labels therefore reports
    // shippingSubtitleLabel, not shippingTitleLabel.
    missingId: {
      id = R.id.shippingIcon;
      ImageView shippingIcon = rootView.findViewById(id);
      if (shippingIcon == null) {
        break missingId;
      }

      id = R.id.shippingSubtitleLabel;
      TextView shippingSubtitleLabel = rootView.findViewById(id);
      if (shippingSubtitleLabel == null) {
        break missingId;
      }

      id = R.id.shippingTitleLabel;
      TextView shippingTitleLabel = rootView.findViewById(id);
      if (shippingTitleLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws once the three children are found.
      return new ItemShippingOptionBinding((LinearLayout) rootView, shippingIcon, shippingSubtitleLabel, shippingTitleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
