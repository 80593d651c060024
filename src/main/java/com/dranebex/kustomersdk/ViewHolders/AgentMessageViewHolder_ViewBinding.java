/*
 * Wires an AgentMessageViewHolder's view fields to the views found by id under the row's source
 * view, and clears them again on unbind. The constructor fills all six fields at once, while
 * unbind may run only once because a second call finds the stored target already null and throws.
 */
package com.dranebex.kustomersdk.ViewHolders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranebex.kustomersdk.R;
import com.dranebex.kustomersdk.Views.KUSSquareFrameLayout;

public class AgentMessageViewHolder_ViewBinding implements Unbinder {
  private AgentMessageViewHolder target;

  public AgentMessageViewHolder_ViewBinding(AgentMessageViewHolder target, View source) {
    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    // The imageLayout field takes the view with id flAvatar, so the layout id and the field name
    // differ here.
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.flAvatar, "field 'imageLayout'", FrameLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.ivAttachmentImage = Utils.findRequiredViewAsType(source, R.id.ivAttachmentImage, "field 'ivAttachmentImage'", ImageView.class);
    target.attachmentLayout = Utils.findRequiredViewAsType(source, R.id.attachmentLayout, "field 'attachmentLayout'", KUSSquareFrameLayout.class);
    target.progressBarImage = Utils.findRequiredViewAsType(source, R.id.progressBarImage, "field 'progressBarImage'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AgentMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first makes any later unbind fail instead of clearing the fields
    // twice.
    this.target = null;

    target.tvMessage = null;
    target.imageLayout = null;
    target.tvDate = null;
    target.ivAttachmentImage = null;
    target.attachmentLayout = null;
    target.progressBarImage = null;
  }
}
