package co.belvirex.app.utils.extensions

import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.DimensionHelper

/**
 * Sizes the view to the screen width, with a height of that width divided by the multiplier.
 */
fun View.setMultiplier(multiplier: Float) {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = DisplayMetrics()

    // Requires layoutParams to already be set on the view.
    wm.defaultDisplay.getMetrics(display)
    val width = display.widthPixels
    layoutParams.width = width
    // A width of 1080 px with multiplier 1.5 gives a height of 720 px.
    layoutParams.height = (width / multiplier).toInt()
}

/**
 * Sets a view's width as a percentage of the device display size
 * */
fun View.setWidthPercentage(widthPercentage: Int) {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val dm = DisplayMetrics()

    val deviceWidth: Int

    wm.defaultDisplay.getMetrics( dm )
    deviceWidth = dm.widthPixels


    // Multiply before dividing to keep integer precision: 25% of 1080 gives 270.
    val viewWidth = widthPercentage * deviceWidth / 100
    // Replaces any existing params with Toolbar params, centered.
    layoutParams = Toolbar.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        gravity = Gravity.CENTER
    }
}

/**
 * Sets the view's width to a percentage of the current screen width.
 * @param constraintPercentage - Percentage of screen width to settle to
 */
fun View.setConstraintPercentage(constraintPercentage: Int) {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val dm = DisplayMetrics()

    val deviceWidth: Int

    wm.defaultDisplay.getMetrics( dm )
    deviceWidth = dm.widthPixels

    val imageWidth = constraintPercentage * deviceWidth / 100

    // The cast throws unless the parent assigned RelativeLayout params.
    val params = this.layoutParams as RelativeLayout.LayoutParams
    params.width = imageWidth
    this.layoutParams = params
}

/**
 * Sets the view's width to half the screen width, minus the given padding in dp.
 */
fun View.setWidthAsHalf(padding: Float = 4f) {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val dm = DisplayMetrics()

    val deviceWidth: Int

    val paddingPixels = DimensionHelper.convertDpToPixel(padding, context)

    wm.defaultDisplay.getMetrics( dm )
    deviceWidth = dm.widthPixels

    // A width of 1080 px with 4dp padding at density 2.75 (11 px) gives 529 px.
    val imageWidth = (deviceWidth / 2 - paddingPixels).toInt()
    this.layoutParams = ConstraintLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/**
 * Width of the screen in pixels.
 */
val View.screenWidth: Int get() {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val dm = DisplayMetrics()

    wm.defaultDisplay.getMetrics(dm)
    return dm.widthPixels
}

/**
 * Will set aspect ratio properly by overriding the dimension ratio.
 */
fun View.setAspectRatio(ratio: String? = null) {
    val layoutParams = this.layoutParams as? ConstraintLayout.LayoutParams

    if (layoutParams != null) {
        layoutParams.dimensionRatio = when {
            // Square images override any ratio passed in.
            BelvirexConfiguration.themeOptions?.squareImages.orFalse() -> "H,1:1"
            // H fixes the width and derives the height from a 2:3 ratio.
            ratio == null -> "H,2:3"
            else -> ratio
        }
        // A relayout is needed for the new ratio to apply.
        requestLayout()
    }
}
