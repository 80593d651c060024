package co.belvirex.app.utils.extensions

import android.app.ActivityOptions
import android.content.Intent
import androidx.fragment.app.Fragment
import co.belvirex.utilities.enums.AddressableActivities

/**
 * Starts a new activity if the fragment is added to an activity.
 * @param destination class to start as an activity
 * @return a nullable Unit, where null means that the fragment is not added to the source activity.
 * */
fun Fragment.startActivity(destination: Class<*>) = this.activity?.run {
    startActivity(Intent(this@startActivity.context, destination))
}

/**
 * Does nothing when the fragment is detached or has no context, so no intent is built without a
 * package name.
 */
fun Fragment.startActivity(destination: AddressableActivities) {
    this.activity?.run {
        this@startActivity.context?.packageName?.let { packageName ->
            startActivity(destination.getIntentFor(packageName))
        }
    }
}

/**
 * requireActivity() would throw if detached; the outer activity check ensures it is only reached
 * while attached.
 */
fun Fragment.startActivityWithSceneTransitionAnimation(destination: AddressableActivities) {
    this.activity?.run {
        this@startActivityWithSceneTransitionAnimation.context?.packageName?.let { packageName ->
            startActivity(
                destination.getIntentFor(packageName),
                ActivityOptions.makeSceneTransitionAnimation(requireActivity()).toBundle()
            )
        }
    }
}
