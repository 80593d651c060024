/*
 * Binds the knowledge base screen's web view, progress bar and three navigation controls from a
 * layout into a KUSKnowledgeBaseActivity. Taps on the controls are routed to the activity's back,
 * forward and refresh handlers. Each control is stored on the target and also in a private field,
 * so unbind can detach its listener after it has cleared the target's fields. unbind may run once;
 * a second call throws.
 */
package com.dranebex.kustomersdk.Activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranebex.kustomersdk.BaseClasses.BaseActivity_ViewBinding;
import com.dranebex.kustomersdk.R;

public class KUSKnowledgeBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private KUSKnowledgeBaseActivity target;

  private View viewWebBack;

  private View viewWebForward;

  private View viewWebRefresh;

  public KUSKnowledgeBaseActivity_ViewBinding(KUSKnowledgeBaseActivity target) {
    // The content view must already be set, since every lookup below is required and searches the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  public KUSKnowledgeBaseActivity_ViewBinding(final KUSKnowledgeBaseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.wvKnowledge = Utils.findRequiredViewAsType(source, R.id.wvKnowledge, "field 'wvKnowledge'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // No cast is made here, because the target's field takes the control as a plain View.
    view = Utils.findRequiredView(source, R.id.flWebBack, "field 'backButton' and method 'onWebBackPressed'");
    target.backButton = view;
    viewWebBack = view;
    // The debouncing listener drops rapid repeat taps, so a double tap gives one back step, not
    // two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.flWebForward, "field 'forwardButton' and method 'onWebForwardPressed'");
    target.forwardButton = view;
    viewWebForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebForwardPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.flWebRefresh, "field 'refreshButton' and method 'onWebRefreshPressed'");
    target.refreshButton = view;
    viewWebRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebRefreshPressed();
      }
    });
  }

  @Override
  public void unbind() {
    KUSKnowledgeBaseActivity target = this.target;
    // Calling unbind twice fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvKnowledge = null;
    target.progressBar = null;
    target.backButton = null;
    target.forwardButton = null;
    target.refreshButton = null;

    // The saved views are used here because backButton and the other fields were just set to null.
    viewWebBack.setOnClickListener(null);
    viewWebBack = null;
    viewWebForward.setOnClickListener(null);
    viewWebForward = null;
    viewWebRefresh.setOnClickListener(null);
    viewWebRefresh = null;

    super.unbind();
  }
}
