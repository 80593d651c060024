/*
 * Binds a KUSInputBarView's message field, send button, attachment icon and image-attachment list
 * to views found under a source view, and routes clicks on the send and attachment views to the
 * target's sendPressed and attachmentClicked methods. The two clicked views are kept in fields so
 * that unbind can detach their listeners. unbind clears the target's view fields and listeners,
 * and works only once: a second call throws.
 */
package com.dranebex.kustomersdk.Views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranebex.kustomersdk.R;

public class KUSInputBarView_ViewBinding implements Unbinder {
  private KUSInputBarView target;

  private View sendMessageView;

  private View attachmentView;

  public KUSInputBarView_ViewBinding(KUSInputBarView target) {
    // Uses the target itself as the root in which child views are looked up.
    this(target, target);
  }

  public KUSInputBarView_ViewBinding(final KUSInputBarView target, View source) {
    this.target = target;

    target.etTypeMessage = Utils.findRequiredViewAsType(source, R.id.etTypeMessage, "field 'etTypeMessage'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnSendMessage, "field 'btnSendMessage' and method 'sendPressed'");
    target.btnSendMessage = view;
    sendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAttachment, "field 'ivAttachment' and method 'attachmentClicked'");
    // castView checks that the found view is an ImageView, naming the field in its error
    // otherwise.
    target.ivAttachment = Utils.castView(view, R.id.ivAttachment, "field 'ivAttachment'", ImageView.class);
    attachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.attachmentClicked();
      }
    });
    target.rvImageAttachment = Utils.findRequiredViewAsType(source, R.id.rvImageAttachment, "field 'rvImageAttachment'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    KUSInputBarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here makes any later unbind call fail the check above.
    this.target = null;

    target.etTypeMessage = null;
    target.btnSendMessage = null;
    target.ivAttachment = null;
    target.rvImageAttachment = null;

    // Removing the listeners stops clicks from reaching the unbound target.
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    attachmentView.setOnClickListener(null);
    attachmentView = null;
  }
}
