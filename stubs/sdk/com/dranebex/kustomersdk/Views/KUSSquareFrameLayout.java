// Stand-in for the Kustomer chat SDK (com.dranebex.kustomersdk, not served): a frame as high as it is wide.
package com.dranebex.kustomersdk.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KUSSquareFrameLayout extends FrameLayout {

    public KUSSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
