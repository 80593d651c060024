/*
 * Binds the chat screen's views from a layout into the fields of a KUSChatActivity and routes taps
 * on two of them to the activity, then undoes this on unbind. The constructor finds each required
 * id under the source view, casts it to the field's type and stores it on the target. The two
 * clickable views are also kept in private fields so their listeners can be removed later. unbind
 * is valid once per binding; it clears the target's fields, detaches both listeners, then hands
 * off to the base binding.
 */
package com.dranebex.kustomersdk.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.dranebex.kustomersdk.BaseClasses.BaseActivity_ViewBinding;
import com.dranebex.kustomersdk.R;
import com.dranebex.kustomersdk.Views.KUSEmailInputView;
import com.dranebex.kustomersdk.Views.KUSInputBarView;
import com.dranebex.kustomersdk.Views.KUSMLFormValuesPickerView;
import com.dranebex.kustomersdk.Views.KUSOptionsPickerView;

public class KUSChatActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only while bound; unbind sets it to null, and a second unbind call uses that null to
   * refuse.
   */
  private KUSChatActivity target;

  /**
   * Kept apart from the target's field because unbind nulls the target's fields before it removes
   * this view's listener.
   */
  private View viewStartANewConversation;

  private View viewEndChat;

  public KUSChatActivity_ViewBinding(KUSChatActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public KUSChatActivity_ViewBinding(final KUSChatActivity target, View source) {
    // The base class binds its own views before this class binds the chat views.
    super(target, source);

    this.target = target;

    View view;
    target.rvMessages = Utils.findRequiredViewAsType(source, R.id.rvMessages, "field 'rvMessages'", RecyclerView.class);
    target.emailInputView = Utils.findRequiredViewAsType(source, R.id.emailInputView, "field 'emailInputView'", KUSEmailInputView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.kusInputBarView = Utils.findRequiredViewAsType(source, R.id.kusInputBarView, "field 'kusInputBarView'", KUSInputBarView.class);
    target.kusOptionPickerView = Utils.findRequiredViewAsType(source, R.id.kusOptionPickerView, "field 'kusOptionPickerView'", KUSOptionsPickerView.class);
    // Found as a plain View first because the same instance is both cast for the field and given
    // the click listener; the description names both for the missing-view error.
    view = Utils.findRequiredView(source, R.id.tvStartANewConversation, "field 'tvStartANewConversation' and method 'startNewConversationClicked'");
    target.tvStartANewConversation = Utils.castView(view, R.id.tvStartANewConversation, "field 'tvStartANewConversation'", TextView.class);
    viewStartANewConversation = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not start two
    // new conversations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNewConversationClicked();
      }
    });
    target.tvClosedChat = Utils.findRequiredViewAsType(source, R.id.tvClosedChat, "field 'tvClosedChat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnEndChat, "field 'btnEndChat' and method 'endChatClicked'");
    target.btnEndChat = Utils.castView(view, R.id.btnEndChat, "field 'btnEndChat'", Button.class);
    viewEndChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endChatClicked();
      }
    });
    target.ivNonBusinessHours = Utils.findRequiredViewAsType(source, R.id.ivNonBusinessHours, "field 'ivNonBusinessHours'", ImageView.class);
    target.mlFormValuesPickerView = Utils.findRequiredViewAsType(source, R.id.mlFormValuesPicker, "field 'mlFormValuesPickerView'", KUSMLFormValuesPickerView.class);
  }

  @Override
  public void unbind() {
    KUSChatActivity target = this.target;
    // A second unbind throws rather than quietly clearing an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMessages = null;
    target.emailInputView = null;
    target.appBarLayout = null;
    target.kusInputBarView = null;
    target.kusOptionPickerView = null;
    target.tvStartANewConversation = null;
    target.tvClosedChat = null;
    target.btnEndChat = null;
    target.ivNonBusinessHours = null;
    target.mlFormValuesPickerView = null;

    // The saved views are used here because the target's fields were already set to null above.
    viewStartANewConversation.setOnClickListener(null);
    viewStartANewConversation = null;
    viewEndChat.setOnClickListener(null);
    viewEndChat = null;

    // The base unbind runs last, after this class's own state is cleared.
    super.unbind();
  }
}
