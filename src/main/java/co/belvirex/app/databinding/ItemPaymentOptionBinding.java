/*
 * Binds the item_payment_option layout, a LinearLayout row with a payment icon and a label. Both
 * inflate overloads end in bind, the short one by passing no parent and no attach. bind finds the
 * icon and then the label by id, and throws naming the first one missing, so a returned binding
 * always holds both views.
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

public final class ItemPaymentOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView paymentIcon;

  @NonNull
  public final TextView paymentLabel;

  private ItemPaymentOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView paymentIcon, @NonNull TextView paymentLabel) {
    this.rootView = rootView;
    this.paymentIcon = paymentIcon;
    this.paymentLabel = paymentLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the full overload with no parent and attach off, so the root gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here so inflate returns the row itself. The row is added by hand below
    // only when attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.item_payment_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The icon is checked first, so a row missing both views reports paymentIcon.
    missingId: {
      id = R.id.paymentIcon;
      ImageView paymentIcon = rootView.findViewById(id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.paymentLabel;
      TextView paymentLabel = rootView.findViewById(id);
      if (paymentLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type throws ClassCastException after both lookups
      // pass.
      return new ItemPaymentOptionBinding((LinearLayout) rootView, paymentIcon, paymentLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
