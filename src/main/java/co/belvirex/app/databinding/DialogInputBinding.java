/*
 * Binds the dialog_input layout: a LinearLayout root with a title, an image and two EditText
 * fields, input and input2. inflate creates the tree without a parent, and bind resolves all four
 * children by id. bind stops at the first missing id and throws, so both text fields are always
 * present on a returned binding, even when a dialog only shows one.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.R;

public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView dialogImageView;

  @NonNull
  public final EditText input;

  @NonNull
  public final EditText input2;

  private DialogInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleTextView,
      @NonNull ImageView dialogImageView,
      @NonNull EditText input,
      @NonNull EditText input2) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.dialogImageView = dialogImageView;
    this.input = input;
    this.input2 = input2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root gets layout params only when the caller adds it to a
    // container.
    return bind(inflater.inflate(R.layout.dialog_input, null, false));
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go title, image, input, input2. A layout lacking only input2 passes the first three
    // and then fails with an error naming input2.
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.dialogImageView;
      ImageView dialogImageView = rootView.findViewById(id);
      if (dialogImageView == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input2;
      EditText input2 = rootView.findViewById(id);
      if (input2 == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogInputBinding((LinearLayout) rootView, titleTextView, dialogImageView, input, input2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
