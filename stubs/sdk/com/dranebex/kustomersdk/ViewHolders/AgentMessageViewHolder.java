// Stand-in for the Kustomer chat SDK (com.dranebex.kustomersdk, not served): a row of an agent's message.
package com.dranebex.kustomersdk.ViewHolders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dranebex.kustomersdk.Views.KUSSquareFrameLayout;

public class AgentMessageViewHolder extends RecyclerView.ViewHolder {

    TextView tvMessage;
    FrameLayout imageLayout;
    TextView tvDate;
    ImageView ivAttachmentImage;
    KUSSquareFrameLayout attachmentLayout;
    ProgressBar progressBarImage;

    public AgentMessageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
