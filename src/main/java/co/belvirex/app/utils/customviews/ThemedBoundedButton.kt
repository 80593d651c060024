/*
 * An AppCompatButton with a two-state background: a rounded pink drawable when disabled, and a
 * tinted ripple otherwise. The tint comes from the buttonEnabledColor attribute, then the merchant
 * theme accent, then colorPrimary. onMeasure narrows the width constraint to a fixed dp bound
 * unless buttonRestrictToMaxWidth is false. Height is measured as usual.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.extensions.getCompatColor
import co.belvirex.app.utils.helpers.DimensionHelper

/**
 * It's a themed button with a max width in dp and maintain the dynamic height. Corners are rounded and
 * the enabled color is applied as a tint to a ripple.
 */
class ThemedBoundedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatButton(context, attrs) {

    /**
     * Converted to pixels by DimensionHelper each time it is compared in onMeasure.
     */
    private val maxWidthDp: Float = 250f

    private var restrictToMaxWidth = true

    init {
        val accentColor =
            BelvirexConfiguration.merchantThemeAccent?.getAsColor() ?: context.getCompatColor(R.color.colorPrimary)
        // Despite its name, this color only tints the enabled ripple background. The button's text
        // color is not set here.
        var textColor: Int = accentColor

        if (attrs != null) {
            val attributes =
                    context.obtainStyledAttributes(attrs, R.styleable.ThemedBoundedButton, 0, 0)

            textColor = attributes.getColor(R.styleable.ThemedBoundedButton_buttonEnabledColor, accentColor)
            // Defaults to true, so the width is bounded unless the XML turns it off.
            restrictToMaxWidth = attributes.getBoolean(R.styleable.ThemedBoundedButton_buttonRestrictToMaxWidth, true)

            attributes.recycle()
        }

        // Can be null if either drawable fails to load, leaving the button without a background.
        background = getStatesDrawable(textColor)
    }

    private fun getBoundedWidth(): Int {
        return DimensionHelper.convertDpToPixel(maxWidthDp, context).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpecCopy = widthMeasureSpec

        // For example, if the parent offers 1080px and the bound converts to 500px, the spec
        // becomes 500px with the same mode. A spec at or under the bound passes through unchanged.
        if (restrictToMaxWidth) {
            val widthSize = MeasureSpec.getSize(widthMeasureSpecCopy)

            // Only bound the width when the computed bound is positive.
            if (widthSize > getBoundedWidth() && getBoundedWidth() >= 1) {
                val widthMode = MeasureSpec.getMode(widthMeasureSpecCopy)
                widthMeasureSpecCopy = MeasureSpec.makeMeasureSpec(getBoundedWidth(), widthMode)
            }
        }

        super.onMeasure(widthMeasureSpecCopy, heightMeasureSpec)
    }

    /**
     * Returns null unless both drawables load and the enabled one is a RippleDrawable.
     */
    private fun getStatesDrawable(enabledColor: Int): StateListDrawable? {
        val disabledDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_corner_very_light_pink)
        val enabledDrawable = ContextCompat.getDrawable(context,R.drawable.rounded_ripple) as? RippleDrawable

        if (disabledDrawable != null && enabledDrawable != null) {
            // Tinting the ripple colors its whole drawable with the chosen accent.
            enabledDrawable.setTint(enabledColor)

            val states = StateListDrawable()
            // Order matters, because a StateListDrawable uses the first matching entry. The empty
            // state set matches everything, so the disabled entry has to come first.
            states.addState(intArrayOf(-android.R.attr.state_enabled), disabledDrawable)
            states.addState(intArrayOf(), enabledDrawable)

            return states
        }

        return null
    }
}
