/*
 * Holds String helpers for matching, cleanup, HTML rendering and URL checks. The matching helpers
 * also accept a null receiver.
 */
package co.belvirex.app.utils.extensions

import android.net.Uri
import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Returns at the first value the receiver contains. A null receiver or an empty values list gives
 * false.
 */
fun String?.containsAny(vararg values: String, ignoreCase: Boolean = false): Boolean {
  values.forEach {
    if (this?.contains(it, ignoreCase).orFalse()) {
      return true
    }
  }

  return false
}

/**
 * A null receiver matches none of the values, so the result is false.
 */
fun String?.equalsToAny(values: Array<String>, ignoreCase: Boolean = false): Boolean {
  values.forEach {
    if (this?.equals(it, ignoreCase).orFalse()) {
      return true
    }
  }

  return false
}

@JvmName("equalsToAnyOf")
fun String?.equalsToAny(vararg values: String, ignoreCase: Boolean = false): Boolean =
    equalsToAny(arrayOf(*values), ignoreCase)

/**
 * Lowercasing first turns "hELLO wORLD" into "Hello World". Splitting on single spaces keeps any
 * runs of spaces as they were.
 */
fun String.capitalizeWords(): String = this
    .lowercase()
    .split(" ")
    .joinToString(separator = " ", transform = String::capitalize)

/**
 * A whitespace-only string gives null, just as null does.
 */
fun String?.getIfNotBlank(): String? {
  return this?.takeIf { it.isNotBlank() }
}

fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * "Red - Large" gives "Red". Text with no dash is returned whole, trimmed.
 */
fun String.getTextBeforeDash() = substringBefore("-").trim()

/**
 * Only the query is removed before the check, so "a.pdf?x=1" is true. The check is case-sensitive,
 * so "a.PDF" is false, and a trailing fragment such as "a.pdf#p" also gives false.
 */
fun String.isPdfUrl(): Boolean {
  return Uri.parse(this)
      .buildUpon()
      .clearQuery()
      .build()
      .toString()
      .endsWith(".pdf")
}

// Puts the first two bullet-separated parts of the title on separate lines.
fun String.legacyKirillCustomTitle(): String {
  // For "A • B • C", the result is "A\nB" and the third part is dropped. Text with no bullet comes
  // back unchanged, untrimmed.
  val tags = split("•").map { it.trim() }
  return if (tags.size > 1) {
    "${tags.first()}\n${tags[1]}"
  } else {
    this
  }
}

// Removes the leading "Women's"/"Men's" from the title.
fun String.legacyRemoveGenderPrefix(): String =
    replaceFirst(Regex("^(wo)?men'?s\\s+", RegexOption.IGNORE_CASE), "")
