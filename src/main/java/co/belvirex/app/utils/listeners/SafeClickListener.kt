/*
 * Wraps a click action so that taps within defaultInterval milliseconds of the last accepted tap
 * are ignored.
 */
package co.belvirex.app.utils.listeners

import android.os.SystemClock
import android.view.View

@Suppress("unused")
class SafeClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {
        // Uses the monotonic elapsedRealtime clock. With an interval of 1000, a tap accepted at
        // 5000 blocks a tap at 5600, and a tap at 6000 passes.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
