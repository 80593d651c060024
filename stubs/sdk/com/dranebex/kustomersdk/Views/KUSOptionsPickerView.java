// Stand-in for the Kustomer chat SDK (com.dranebex.kustomersdk, not served): the options picker of a chat form.
package com.dranebex.kustomersdk.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KUSOptionsPickerView extends FrameLayout {

    public KUSOptionsPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
