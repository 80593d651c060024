/*
 * Wraps a string in a SpannableString that is underlined from start to end.
 */
package co.belvirex.app.utils.extensions

import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan

fun String.underline(): CharSequence {
  val spannableString = SpannableString(this)
  // For an empty string the span has zero length, so nothing shows as underlined.
  spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
  return spannableString
}
