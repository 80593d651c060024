/*
 * Binds an ImageAttachmentViewHolder's attachment image and its remove icon from the source view,
 * and clears both on unbind.
 */
package com.dranebex.kustomersdk.ViewHolders;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranebex.kustomersdk.R;

public class ImageAttachmentViewHolder_ViewBinding implements Unbinder {
  private ImageAttachmentViewHolder target;

  public ImageAttachmentViewHolder_ViewBinding(ImageAttachmentViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this lookup throw an exception that names the
    // field.
    target.ivAttachment = Utils.findRequiredViewAsType(source, R.id.ivAttachment, "field 'ivAttachment'", ImageView.class);
    target.ivRemoveImage = Utils.findRequiredViewAsType(source, R.id.ivRemoveImage, "field 'ivRemoveImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageAttachmentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeat unbind throws instead of running again.
    this.target = null;

    target.ivAttachment = null;
    target.ivRemoveImage = null;
  }
}
