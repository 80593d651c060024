/*
 * An in-layout popup that wraps caller-supplied content and sits above or below a marker point
 * inside a parent of known size, with an arrow pointing at the marker. setup stores the size,
 * swaps in the content, then picks a side and posts margin updates once layout is known.
 * amountShifted carries the horizontal clamp to the arrow, so the popup is placed before its
 * arrow. The current animation doubles as the visibility state for toggleVisibility.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import co.belvirex.app.R
import co.belvirex.app.databinding.ViewEmbeddedPopupBinding
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.visible
import co.belvirex.utilities.Logger

class EmbeddedPopup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewEmbeddedPopupBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The signed offset of the marker from the popup's centre after clamping. It is negative when
     * the popup was pushed off the left edge and positive when it was pushed off the right edge.
     */
    private var amountShifted = 0
    private var parentWidth = 0
    private var parentHeight = 0

    private val showAnimation: Animation =
        AnimationUtils.loadAnimation(context, R.anim.show_animation_overshoot)
    private val hideAnimation: Animation =
        AnimationUtils.loadAnimation(context, R.anim.hide_animation_antecipate)

    init {
       binding.container.setVisible(false)
    }

    fun setup(parentWidth: Int, parentHeight: Int, markerCenter: Point, verticalOffset: Int, contentView: View) {
        this.parentWidth = parentWidth
        this.parentHeight = parentHeight

        setupContentView(contentView)

        // Placement reads this view's width and height, so it waits for the content's layout pass
        // if none has happened yet.
        if (ViewCompat.isLaidOut(contentView) && !contentView.isLayoutRequested) {
            setupPopupPosition(markerCenter, verticalOffset)
        } else {
            contentView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener is one-shot, so later relayouts of the content do not move the
                    // popup again.
                    view.removeOnLayoutChangeListener(this)
                    setupPopupPosition(markerCenter, verticalOffset)
                }
            })
        }
    }

    fun show(parentWidth: Int, parentHeight: Int, markerCenter: Point, verticalOffset: Int, contentView: View) {
        setup(parentWidth, parentHeight, markerCenter, verticalOffset, contentView)
        show()
    }

    fun show() {
        binding.container.setVisible(true)
        // Repeated show calls do not replay the animation that is already current.
        if (animation != showAnimation) {
            startAnimation(showAnimation)
        }
    }

    fun hide() {
        if (animation != hideAnimation) {
            startAnimation(hideAnimation)
        }
    }

    fun toggleVisibility() {
        // Before any show or hide call, animation matches neither case, so only an error is
        // logged.
        when (animation) {
            showAnimation -> hide()
            hideAnimation -> show()
            else -> Logger.logError("EmbeddedPopup", "show() should be called before toggling visibility")
        }
    }

    private fun setupContentView(contentView: View) {
        with(binding) {
            contentContainer.removeAllViews()
            contentContainer.addView(contentView)
        }
    }

    private fun setupPopupPosition(centerMarker: Point, verticalOffset: Int) {
        if (shouldShowBelowMarker(centerMarker.y, verticalOffset)) {
            showBelowMarker(centerMarker, verticalOffset)
        } else {
            showAboveMarker(centerMarker, verticalOffset)
        }
    }

    private fun shouldShowBelowMarker(yCenterMarker: Int, verticalOffset: Int): Boolean {
        // Example: parentHeight 1000, marker y 700 and offset 50 leave 250 px below, so a popup
        // 300 tall goes above.
        val leftVerticalSpace = parentHeight - (yCenterMarker +  verticalOffset)
        return height < leftVerticalSpace
    }

    private fun showBelowMarker(centerMarker: Point, verticalOffset: Int) {
        binding.arrowDown.gone()
        binding.arrowTop.visible()

        Handler().post(object : Runnable {
            override fun run() {
                setPopupPosition(centerMarker.x, centerMarker.y + verticalOffset)
                binding.arrowTop.setArrowXPosition()
            }
        })
    }

    private fun showAboveMarker(centerMarker: Point, verticalOffset: Int) {
        binding.arrowDown.visible()
        binding.arrowTop.gone()

        Handler().post(object : Runnable {
            override fun run() {
                // This places the popup's bottom edge verticalOffset above the marker.
                setPopupPosition(centerMarker.x, (centerMarker.y - verticalOffset) - height)
                binding.arrowDown.setArrowXPosition()
            }
        })
    }

    private fun setPopupPosition(x: Int, y: Int) {
        // The parent must supply margin layout params, otherwise this cast throws.
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = y
        layoutParams.leftMargin = getPopupXPosition(x)
        setLayoutParams(layoutParams)
    }

    private fun getPopupXPosition(xCenterMarker: Int): Int {
        val xPosition: Int
        // Example: parentWidth 1000, width 400, marker x 900 give a start of 700 and a right space
        // of -100, so x is 600 and the shift is 100. Marker x 100 gives x 0 and a shift of -100.
        val destinationWidth = width / 2
        val xStartingPopup = xCenterMarker - destinationWidth
        val leftHorizontalSpace = parentWidth - (xCenterMarker + destinationWidth)

        when {
            xStartingPopup < 0 -> {
                amountShifted = xStartingPopup
                xPosition = 0
            }
            leftHorizontalSpace < 0 -> {
                amountShifted = leftHorizontalSpace * -1
                xPosition = xStartingPopup + leftHorizontalSpace
            }
            else -> {
                amountShifted = 0
                xPosition = xStartingPopup
            }
        }

        return xPosition
    }

    private fun View.setArrowXPosition() {
        // Example: with a popup 400 wide, a shift of 100 and an arrow 40 wide, the margin is
        // 200+100-20 = 280, which centres the arrow on the marker.
        val arrowWidth = width / 2
        (layoutParams as RelativeLayout.LayoutParams).apply {
            leftMargin = this@EmbeddedPopup.width / 2 + amountShifted - arrowWidth
            layoutParams = this
        }
    }
}
