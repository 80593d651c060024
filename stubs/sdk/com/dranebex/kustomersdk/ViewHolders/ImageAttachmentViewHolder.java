// Stand-in for the Kustomer chat SDK (com.dranebex.kustomersdk, not served): an image attached to the message being typed.
package com.dranebex.kustomersdk.ViewHolders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class ImageAttachmentViewHolder extends RecyclerView.ViewHolder {

    ImageView ivAttachment;
    ImageView ivRemoveImage;

    public ImageAttachmentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
