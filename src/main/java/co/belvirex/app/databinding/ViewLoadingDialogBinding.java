/*
 * Binds the view_loading_dialog layout, a LinearLayout with a message TextView and a ProgressBar.
 * inflate builds the tree, and bind finds both children by id, message first, constructing the
 * binding only when both are found. Otherwise bind throws a NullPointerException naming the first
 * missing id.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.R;

public final class ViewLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingMessageTextView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  private ViewLoadingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loadingMessageTextView, @NonNull ProgressBar loadingProgressBar) {
    this.rootView = rootView;
    this.loadingMessageTextView = loadingMessageTextView;
    this.loadingProgressBar = loadingProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the root detached while still using the parent for
    // layout parameters; addView attaches it afterward and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Worked case: if the message view exists but loadingProgressBar does not, the second check
    // breaks out with id equal to R.id.loadingProgressBar, and the message is built from that id's
    // resource name.
    missingId: {
      id = R.id.loadingMessageTextView;
      TextView loadingMessageTextView = rootView.findViewById(id);
      if (loadingMessageTextView == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      return new ViewLoadingDialogBinding((LinearLayout) rootView, loadingMessageTextView,
          loadingProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
