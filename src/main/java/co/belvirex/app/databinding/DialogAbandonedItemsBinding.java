/*
 * Holds typed references to the views of the dialog_abandoned_items layout: a LinearLayout root
 * with a logo image, a title, a product RecyclerView and an item count. inflate builds the view
 * tree and passes it to bind. bind looks up each child by id and throws if any is absent, so a
 * returned binding never holds a null field. Callers read the public fields and use getRoot to
 * reach the whole tree.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.R;

public final class DialogAbandonedItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogoImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final TextView itemsCountTextView;

  private DialogAbandonedItemsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appLogoImageView,
      @NonNull TextView titleTextView,
      @NonNull RecyclerView productsRecyclerView,
      @NonNull TextView itemsCountTextView) {
    this.rootView = rootView;
    this.appLogoImageView = appLogoImageView;
    this.titleTextView = titleTextView;
    this.productsRecyclerView = productsRecyclerView;
    this.itemsCountTextView = itemsCountTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAbandonedItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's layout_ attributes have nothing to resolve against, so
    // whoever adds the root to a container supplies its layout params.
    return bind(inflater.inflate(R.layout.dialog_abandoned_items, null, false));
  }

  @NonNull
  public static DialogAbandonedItemsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first missing view. At that point id still holds
    // the missing view's id, so the error names it. For example, a layout without titleTextView
    // fails with a message ending in a name of the form package:id/titleTextView.
    missingId: {
      id = R.id.appLogoImageView;
      ImageView appLogoImageView = rootView.findViewById(id);
      if (appLogoImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = rootView.findViewById(id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.itemsCountTextView;
      TextView itemsCountTextView = rootView.findViewById(id);
      if (itemsCountTextView == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException here, and only after every child lookup has passed.
      return new DialogAbandonedItemsBinding((LinearLayout) rootView, appLogoImageView, titleTextView, productsRecyclerView, itemsCountTextView);
    }
    // Only reached through a break, since the success path has already returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
