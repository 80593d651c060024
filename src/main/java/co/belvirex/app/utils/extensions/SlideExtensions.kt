/*
 * Enables a layout transition on the parent while this Slide plays, then on its end forces a
 * relayout, removes that transition and runs the caller's action.
 */
package co.belvirex.app.utils.extensions

import android.animation.LayoutTransition
import android.view.ViewGroup

import androidx.transition.Slide
import androidx.transition.Transition

fun Slide.updateLayoutOnTransitionEnd(parent: ViewGroup, action: () -> Unit) {
    // Set up front so parent layout changes are animated for the duration of the slide.
    parent.layoutTransition = LayoutTransition()
    addListener(object : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) {
            parent.requestLayout()
            // Cleared so later changes to the parent are no longer animated.
            parent.layoutTransition = null
            action()
        }

        // On cancel, action never runs and the layout transition stays on the parent.
        override fun onTransitionCancel(transition: Transition) {}
        override fun onTransitionPause(transition: Transition) {}
        override fun onTransitionResume(transition: Transition) {}
        override fun onTransitionStart(transition: Transition) {}
    })
}
