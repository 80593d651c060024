/*
 * Activity extensions for slide window transitions, showing and hiding the soft keyboard, sharing
 * plain text, reading the app task list and packing shared-element transition options.
 * setSlideAnimation changes window features, so it must run early in the activity's setup.
 */
package co.belvirex.app.utils.extensions

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import co.belvirex.app.R

fun Activity.setSlideAnimation(onEnterEndedCallback: (() -> Unit)? = null) {
    with(window) {
        // Window features must be requested before content is added, which is why this call comes
        // first; requesting later throws.
        requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        // The enter and exit transitions are each inflated from the same resource, but only the
        // enter one gets a listener. That listener calls the optional callback when the transition
        // ends.
        enterTransition = TransitionInflater.from(this@setSlideAnimation).inflateTransition(R.transition.slide)
                .addListener(object : Transition.TransitionListener {

                    override fun onTransitionEnd(transition: Transition?) {
                        onEnterEndedCallback?.invoke()
                    }

                    override fun onTransitionResume(transition: Transition?) {}

                    override fun onTransitionPause(transition: Transition?) {}

                    override fun onTransitionCancel(transition: Transition?) {}

                    override fun onTransitionStart(transition: Transition?) {}
                })
        exitTransition = TransitionInflater.from(this@setSlideAnimation).inflateTransition(R.transition.slide)
    }
}

fun Activity.showKeyboard() {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // toggleSoftInput flips the current state, so calling this while the keyboard is already
    // showing hides it.
    manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

fun Activity.hideKeyboard() {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // With nothing focused, a new View stands in so a window token can still be read.
    val view: View = currentFocus ?: View(this)
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.share(content: String) {
    // Sends an implicit ACTION_SEND intent with the text as EXTRA_TEXT and no chooser wrapper, so
    // the system resolves the target app.
    Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, content)
        type = "text/plain"
        startActivity(this)
    }
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Activity.getStack() = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).appTasks

/**
 * Pairs each view with its transition name from ViewCompat, which can be null for unnamed views,
 * and returns the options as a Bundle for startActivity.
 */
fun Activity.transitionOptions(vararg shared: View): Bundle? {
    return ActivityOptionsCompat.makeSceneTransitionAnimation(this, *shared.map { Pair(it, ViewCompat.getTransitionName(it)) }.toTypedArray()).toBundle()
}
