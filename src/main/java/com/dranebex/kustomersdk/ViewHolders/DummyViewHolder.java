/*
 * Holds a row view without binding any child views or adding state.
 */
package com.dranebex.kustomersdk.ViewHolders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DummyViewHolder extends RecyclerView.ViewHolder {
    public DummyViewHolder(View v) {
        super(v);
    }
}
