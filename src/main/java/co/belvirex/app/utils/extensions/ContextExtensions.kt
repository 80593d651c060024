package co.belvirex.app.utils.extensions

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.instantapps.InstantApps

/**
 * @return Name of application defined in app's manifest
 *
 */
fun Context.getApplicationName(): String {

    // A labelRes of 0 means the manifest label is a literal string, not a resource.
    return if (getLabelRes() == 0)
        applicationInfo.nonLocalizedLabel.toString()
    else
        getString(getLabelRes())
}

/*
 * @return the [android.R.attr.label] resource ID for the application's label.
 */
fun Context.getLabelRes() = applicationInfo.labelRes

/*
 * @return value of [isDestroyed] if the context is an activity, false otherwise.
 */
fun Context.isDestroyedActivity(): Boolean {

    // Non-activity contexts, such as the application, always report false.
    return if (this !is Activity) false
    else {
        isDestroyed
    }
}

/*
 * @return The color from the given resourceID with the theme applied
 */
fun Context.getCompatColor(colorRes: Int): Int {

    return ContextCompat.getColor(this, colorRes)
}

/*
 * @return The system layout inflater
 */
fun Context.getLayoutInflater(): LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

/*
 * @res Res ID of layout to be inflated
 *
 * @return inflated view
 */
fun Context.inflate(res: Int): View {

    // With a null root, the layout's own root layout_ attributes are discarded.
    return getLayoutInflater().inflate(res, null)
}

/**
 * Hi future dev!
 *
 * setting attachToRoot to false enables the passed on layout params to take affect
 */

/*
 * @param Res ID of layout to be inflated
 * @param ViewGroup to attach view to
 * @param Attach view to ViewGroup
 *
 * @return Inflated view
 */
fun Context.inflate(res: Int, root: ViewGroup, attachToRoot: Boolean): View {

    // When attachToRoot is true, the returned view is root, not the inflated layout.
    return LayoutInflater.from(this).inflate(res, root, attachToRoot)
}

/*
 * @return If the current app is running as installed or instant
 */
fun Context.isInstantApp(): Boolean {

    return InstantApps.isInstantApp(this)
}

fun Context.getCompatDrawable(@DrawableRes drawableRes: Int): Drawable? {

    return ContextCompat.getDrawable(this, drawableRes)
}

fun Context.isScreenReaderEnabled(): Boolean {
    // Returns false when the accessibility service is unavailable.
    val manager =
            getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return false
    // A disabled manager returns false before any service list is queried.
    if (!manager.isEnabled) {
        return false
    }
    val listOfServices =
            manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.DEFAULT)
    return listOfServices.isNotEmpty()
}
