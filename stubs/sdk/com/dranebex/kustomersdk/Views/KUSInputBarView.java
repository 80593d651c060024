// Stand-in for the Kustomer chat SDK (com.dranebex.kustomersdk, not served): the chat's input bar. No chat server
// is rebuilt: sending clears the typed message, the attachment button shows the attachments row.
package com.dranebex.kustomersdk.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dranebex.kustomersdk.R;

public class KUSInputBarView extends LinearLayout {

    EditText etTypeMessage;
    View btnSendMessage;
    ImageView ivAttachment;
    RecyclerView rvImageAttachment;

    public KUSInputBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.kus_view_input_bar, this);
        ButterKnife.bind(this);
    }

    void sendPressed() {
        etTypeMessage.setText(null);
    }

    void attachmentClicked() {
        rvImageAttachment.setVisibility(VISIBLE);
    }
}
