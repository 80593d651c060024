/*
 * Binds the view_empty_state layout, a LinearLayout holding an icon and two text labels. inflate
 * creates the tree and passes it to bind, which finds each child by id in a fixed order. The
 * binding is built only when all three children are present. The first child that is not found
 * stops the search and raises a NullPointerException naming that id.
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

public final class ViewEmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView noResultsDescriptionLabel;

  @NonNull
  public final TextView noResultsLabel;

  private ViewEmptyStateBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView noResultsDescriptionLabel, @NonNull TextView noResultsLabel) {
    this.rootView = rootView;
    this.icon = icon;
    this.noResultsDescriptionLabel = noResultsDescriptionLabel;
    this.noResultsLabel = noResultsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id at the
    // first missing view. For example, if icon is found but noResultsDescriptionLabel is not, the
    // message ends with noResultsDescriptionLabel's full resource name, in the package:id/name
    // form that getResourceName returns, and noResultsLabel is never looked up.
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.noResultsDescriptionLabel;
      TextView noResultsDescriptionLabel = rootView.findViewById(id);
      if (noResultsDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.noResultsLabel;
      TextView noResultsLabel = rootView.findViewById(id);
      if (noResultsLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ViewEmptyStateBinding((LinearLayout) rootView, icon, noResultsDescriptionLabel,
          noResultsLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
