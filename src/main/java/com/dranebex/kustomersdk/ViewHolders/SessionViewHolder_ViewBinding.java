/*
 * Binds a SessionViewHolder's title, date, subtitle, unread count, avatar frame and closed marker
 * from a session row's source view, and nulls them all on unbind, which can run only once per
 * binding.
 */
package com.dranebex.kustomersdk.ViewHolders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranebex.kustomersdk.R;

public class SessionViewHolder_ViewBinding implements Unbinder {
  private SessionViewHolder target;

  public SessionViewHolder_ViewBinding(SessionViewHolder target, View source) {
    this.target = target;

    target.tvSessionTitle = Utils.findRequiredViewAsType(source, R.id.tvSessionTitle, "field 'tvSessionTitle'", TextView.class);
    // imageLayout is taken from the flAvatar id, the same id the agent message binding uses for
    // its avatar frame.
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.flAvatar, "field 'imageLayout'", FrameLayout.class);
    target.tvSessionDate = Utils.findRequiredViewAsType(source, R.id.tvSessionDate, "field 'tvSessionDate'", TextView.class);
    target.tvSessionSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSessionSubtitle, "field 'tvSessionSubtitle'", TextView.class);
    target.tvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tvUnreadCount, "field 'tvUnreadCount'", TextView.class);
    // closedView stays a plain View, so no type check is made.
    target.closedView = Utils.findRequiredView(source, R.id.closedView, "field 'closedView'");
  }

  @Override
  public void unbind() {
    SessionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields lets a repeated unbind fail fast.
    this.target = null;

    target.tvSessionTitle = null;
    target.imageLayout = null;
    target.tvSessionDate = null;
    target.tvSessionSubtitle = null;
    target.tvUnreadCount = null;
    target.closedView = null;
  }
}
