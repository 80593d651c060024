/*
 * Binds the dialog_image_with_message layout, a LinearLayout root with a message text and an
 * image. inflate creates the tree with no parent and hands it to bind. bind finds both children by
 * id and throws naming the first missing one, so both public fields are set whenever a binding
 * exists.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.R;

public final class DialogImageWithMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final ImageView dialogImageView;

  private DialogImageWithMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageTextView,
      @NonNull ImageView dialogImageView) {
    this.rootView = rootView;
    this.messageTextView = messageTextView;
    this.dialogImageView = dialogImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageWithMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root's own layout_ attributes are left unresolved until it
    // is attached.
    return bind(inflater.inflate(R.layout.dialog_image_with_message, null, false));
  }

  @NonNull
  public static DialogImageWithMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The message view is checked before the image, so a layout missing both reports
    // messageTextView.
    missingId: {
      id = R.id.messageTextView;
      TextView messageTextView = rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.dialogImageView;
      ImageView dialogImageView = rootView.findViewById(id);
      if (dialogImageView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast after both lookups succeed.
      return new DialogImageWithMessageBinding((LinearLayout) rootView, messageTextView, dialogImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
