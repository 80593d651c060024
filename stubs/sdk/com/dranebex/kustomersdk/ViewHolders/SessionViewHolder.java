// Stand-in for the Kustomer chat SDK (com.dranebex.kustomersdk, not served): a row of the chat sessions list.
package com.dranebex.kustomersdk.ViewHolders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class SessionViewHolder extends RecyclerView.ViewHolder {

    TextView tvSessionTitle;
    FrameLayout imageLayout;
    TextView tvSessionDate;
    TextView tvSessionSubtitle;
    TextView tvUnreadCount;
    View closedView;

    public SessionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
