// Stand-in for the Kustomer chat SDK (com.dranebex.kustomersdk, not served): the multi-level values picker of a chat form.
package com.dranebex.kustomersdk.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KUSMLFormValuesPickerView extends FrameLayout {

    public KUSMLFormValuesPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
