/*
 * Reports where on the view a touch is lifted, in view coordinates truncated to whole pixels.
 */
package co.belvirex.app.utils.extensions

import android.graphics.Point
import android.view.MotionEvent
import android.view.View

fun View.setOnSimpleTouchPositionListener(callback: (Point) -> Unit) {
    setOnTouchListener { _, motionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            callback(Point(motionEvent.x.toInt(), motionEvent.y.toInt()))
        }
        // Returning true consumes every touch, so the view's own click handling never runs.
        true
    }
}
