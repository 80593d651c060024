// Stand-in for the Kustomer chat SDK (com.dranebex.kustomersdk, not served): a value chosen in a form picker.
package com.dranebex.kustomersdk.ViewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class KUSSelectedValueViewHolder extends RecyclerView.ViewHolder {

    TextView tvSelectedValue;
    View verticalSeparator;

    public KUSSelectedValueViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
