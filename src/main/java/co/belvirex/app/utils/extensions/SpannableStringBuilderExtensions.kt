/*
 * Chainable helpers for styled text: appending values with a separator, applying spans over the
 * whole text, and turning a lambda into a clickable span.
 */
package co.belvirex.app.utils.extensions

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

fun SpannableStringBuilder.joinTo(
    separator: CharSequence,
    vararg values: CharSequence
): SpannableStringBuilder {
    // The separator precedes every value, the first included: "x" joined with ", " over "a", "b"
    // gives "x, a, b"; with no values nothing changes.
    for (value in values) {
        append(separator)
        append(value)
    }
    return this
}

fun SpannableStringBuilder.setFullLengthSpans(
    vararg spans: Any
): SpannableStringBuilder {
    spans.forEach {
        // Covers only the current text; exclusive-exclusive flags keep text appended later at
        // either end unspanned.
        setSpan(it, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}

fun (() -> Unit).toClickableSpan(isUnderlineText: Boolean = false): ClickableSpan =
    object : ClickableSpan() {
        override fun onClick(view: View) {
            invoke()
        }

        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
            // Replaces the underline setting made by the base drawing; false by default.
            textPaint.isUnderlineText = isUnderlineText
        }
    }
