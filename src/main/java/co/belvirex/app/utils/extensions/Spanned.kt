/*
 * Gives a non-null CharSequence, empty when the Spanned is null.
 */
package co.belvirex.app.utils.extensions

import android.text.Spanned

fun Spanned?.orBlank() = this ?: ""
