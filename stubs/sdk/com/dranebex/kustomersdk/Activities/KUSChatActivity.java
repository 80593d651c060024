// Stand-in for the Kustomer chat SDK (com.dranebex.kustomersdk, not served): the chat screen, with the views its
// binding sets. No chat server is rebuilt: ending a chat shows the closed state, a new conversation clears it.
package com.dranebex.kustomersdk.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranebex.kustomersdk.BaseClasses.BaseActivity;
import com.dranebex.kustomersdk.R;
import com.dranebex.kustomersdk.Views.KUSEmailInputView;
import com.dranebex.kustomersdk.Views.KUSInputBarView;
import com.dranebex.kustomersdk.Views.KUSMLFormValuesPickerView;
import com.dranebex.kustomersdk.Views.KUSOptionsPickerView;
import com.google.android.material.appbar.AppBarLayout;

public class KUSChatActivity extends BaseActivity {

    RecyclerView rvMessages;
    KUSEmailInputView emailInputView;
    AppBarLayout appBarLayout;
    KUSInputBarView kusInputBarView;
    KUSOptionsPickerView kusOptionPickerView;
    TextView tvStartANewConversation;
    TextView tvClosedChat;
    Button btnEndChat;
    ImageView ivNonBusinessHours;
    KUSMLFormValuesPickerView mlFormValuesPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kus_activity_chat);
    }

    void startNewConversationClicked() {
        setClosed(false);
    }

    void endChatClicked() {
        setClosed(true);
    }

    private void setClosed(boolean closed) {
        tvClosedChat.setVisibility(closed ? View.VISIBLE : View.GONE);
        tvStartANewConversation.setVisibility(closed ? View.VISIBLE : View.GONE);
        kusInputBarView.setVisibility(closed ? View.GONE : View.VISIBLE);
        btnEndChat.setVisibility(closed ? View.GONE : View.VISIBLE);
    }
}
