/*
 * Adds a custom label to a view's click action for accessibility services. Replacing the view's
 * accessibility delegate means any delegate set on it earlier is dropped.
 */
package co.belvirex.app.utils.extensions

import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

fun View.setClickActionAccessibilityText(@StringRes resId: Int) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo( host: View, info: AccessibilityNodeInfoCompat) {
            // Calling super first keeps the default node info. The label is read from the host's
            // resources each time the node info is built.
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, host.resources.getString(resId)))
        }
    })
}
