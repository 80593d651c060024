package co.belvirex.app.utils.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Standard, simple way of inflating views on a ViewGroup.
 */
fun ViewGroup?.inflate(res: Int, attachToRoot: Boolean = false): View {
    // With a non-null root and attachToRoot false, the root only supplies layout params.
    return LayoutInflater.from(this?.context).inflate(res, this, attachToRoot)
}
