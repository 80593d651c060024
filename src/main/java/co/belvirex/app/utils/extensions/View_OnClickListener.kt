package co.belvirex.app.utils.extensions

import android.view.View
import co.belvirex.app.utils.listeners.SafeClickListener

/**
 * Sets a standard, safe click listener on a view.
 * This is to prevent multiple clicks (accidental or otherwise) from triggering the same action too rapidly.
 * @param action - the action to execute on click
 */
fun View.setSafeOnClickListener(action: () -> Unit) = setOnClickListener(SafeClickListener(onSafeCLick = {
    action()
}))
