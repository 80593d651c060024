/*
 * Binds the view_product_marker layout, a FrameLayout with one required child,
 * markerBackgroundView, of plain View type. inflate creates the tree and hands it to bind, which
 * looks up that child by id. bind then either builds the binding or throws a NullPointerException
 * carrying the child's resource name.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.R;

public final class ViewProductMarkerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View markerBackgroundView;

  private ViewProductMarkerBinding(@NonNull FrameLayout rootView,
      @NonNull View markerBackgroundView) {
    this.rootView = rootView;
    this.markerBackgroundView = markerBackgroundView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent sets the layout parameter type, and attaching is left to addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_product_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductMarkerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.markerBackgroundView;
      View markerBackgroundView = rootView.findViewById(id);
      if (markerBackgroundView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of another type throws ClassCastException after
      // the child is found.
      return new ViewProductMarkerBinding((FrameLayout) rootView, markerBackgroundView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
