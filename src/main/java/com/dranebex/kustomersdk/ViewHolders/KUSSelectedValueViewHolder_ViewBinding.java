/*
 * Binds a KUSSelectedValueViewHolder's selected-value text and a separator view from the source
 * view, and nulls both on unbind.
 */
package com.dranebex.kustomersdk.ViewHolders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranebex.kustomersdk.R;

public class KUSSelectedValueViewHolder_ViewBinding implements Unbinder {
  private KUSSelectedValueViewHolder target;

  public KUSSelectedValueViewHolder_ViewBinding(KUSSelectedValueViewHolder target, View source) {
    this.target = target;

    target.tvSelectedValue = Utils.findRequiredViewAsType(source, R.id.tvSelectedValue, "field 'tvSelectedValue'", TextView.class);
    // The separator is looked up as a plain View, so any view type under that id is accepted.
    target.verticalSeparator = Utils.findRequiredView(source, R.id.verticalSeparator, "field 'verticalSeparator'");
  }

  @Override
  public void unbind() {
    KUSSelectedValueViewHolder target = this.target;
    // A second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectedValue = null;
    target.verticalSeparator = null;
  }
}
