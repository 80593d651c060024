// Stand-in for the Kustomer chat SDK (com.dranebex.kustomersdk, not served): the e-mail form shown in the chat.
package com.dranebex.kustomersdk.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KUSEmailInputView extends FrameLayout {

    public KUSEmailInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
