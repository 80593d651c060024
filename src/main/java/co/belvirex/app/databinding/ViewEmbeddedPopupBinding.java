/*
 * Binds the view_embedded_popup layout, a RelativeLayout root with a down arrow, an up arrow and a
 * FrameLayout for the popup's content. inflate creates the tree and passes the root to bind. bind
 * looks up the arrows and the content frame by id and throws at the first one missing. Unlike the
 * other fields, container is not looked up: it is the root view itself.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.R;

public final class ViewEmbeddedPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowDown;

  @NonNull
  public final ImageView arrowTop;

  /**
   * Refers to the same object as rootView and getRoot, since bind assigns the cast root to it.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FrameLayout contentContainer;

  private ViewEmbeddedPopupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowDown, @NonNull ImageView arrowTop, @NonNull RelativeLayout container, @NonNull FrameLayout contentContainer) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.arrowTop = arrowTop;
    this.container = container;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmbeddedPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, leaving the root's layout_ attributes unresolved until it is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmbeddedPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the popup root comes back from inflate. It is added to parent only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_embedded_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmbeddedPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only three ids are checked: arrowDown, arrowTop, then contentContainer. A missing
    // contentContainer is reported after both arrows have been found.
    missingId: {
      id = R.id.arrowDown;
      ImageView arrowDown = rootView.findViewById(id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.arrowTop;
      ImageView arrowTop = rootView.findViewById(id);
      if (arrowTop == null) {
        break missingId;
      }

      // The root is cast rather than found, so this step cannot take the missing-id path. A root
      // that is not a RelativeLayout throws ClassCastException here, before contentContainer is
      // checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.contentContainer;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      // rootView and container are the same view passed twice, so changes through either field
      // affect the same RelativeLayout.
      return new ViewEmbeddedPopupBinding((RelativeLayout) rootView, arrowDown, arrowTop, container, contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
