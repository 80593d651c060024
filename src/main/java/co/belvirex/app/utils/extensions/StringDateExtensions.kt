/*
 * Parses date strings into Date objects and reformats them for display, using a set of
 * SimpleDateFormat factory functions. Each factory builds a new instance with Locale.US, so month
 * and day names stay in English. No pattern below sets a time zone of its own, so parsing and
 * formatting use the device default unless asDate is given one. Every parse failure ends up as a
 * null result.
 */
package co.belvirex.app.utils.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * When a time zone is passed, it is written into the given format, so a caller-supplied format
 * keeps that zone for later use.
 */
fun String.asDate(format: SimpleDateFormat = getSimpleDateFormat(), timezone: TimeZone? = null): Date? {
    timezone?.also {
        format.timeZone = it
    }

    return try {
        format.parse(this)
    } catch (e: ParseException) {
        null
    }
}

fun String.rechargeToUserFriendlyDateFormat(): String? {
    return try {
        // The parse uses the device default time zone, and the display format then prints in that
        // same zone. For example, "2023-04-05T14:30:00" becomes "Wed, Apr 5, 2023".
        val rechargeDate = getRechargeDateFormat().parse(this)
        getUserFriendlyDateFormat().format(rechargeDate)
    } catch (e: ParseException) {
        null
    }
}

fun String.toUserFriendlyDateAndHourFormat(): String? {
    return try {
        val rechargeDate = getRechargeDateFormat().parse(this)
        getUserFriendlyDateAndHourFormat().format(rechargeDate)
    } catch (e: ParseException) {
        null
    }
}

/**
 * The 'Z' is matched as a literal character and is not read as UTC. Pass a timezone to asDate to
 * interpret the value in UTC.
 */
fun getSimpleDateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
fun getRechargeDateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
fun getUserFriendlyDateFormat() = SimpleDateFormat("EE, MMM d, yyyy", Locale.US)
fun getUserFriendlyDateAndHourFormat() = SimpleDateFormat("MMM d, yyyy 'at' h:mm:ss a", Locale.US)
fun getCountdownTimerDateFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
fun getQueuePollDateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
fun getShopifyDateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
