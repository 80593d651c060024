/*
 * Turns Joda and java.util dates into display strings, either as a formatted date or as a relative
 * "time ago" phrase. getElapsedDate chooses between them using elapsedDays, and hands recent dates
 * to elapsedTime. elapsedTime picks the largest nonzero unit of the elapsed period and returns a
 * localized string for it.
 */
package co.belvirex.app.utils.extensions

import android.content.Context
import co.belvirex.app.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.Period
import org.joda.time.PeriodType

val DateTime.asString: String
    get() = getSimpleDateFormat().format(this.toDate())

fun Date.toDateTime(): DateTime = DateTime(this)

fun Date.asString(format: SimpleDateFormat = getSimpleDateFormat(), timezone: TimeZone? = null): String {
    // The zone is set on the passed format object itself, so a shared instance keeps this zone
    // afterwards.
    timezone?.let { format.timeZone = it }
    return format.format(this)
}

fun DateTime.getElapsedDate(context: Context) =
    try {
        // Only more than 14 whole days uses the fixed US date pattern. A future date gives
        // negative days and falls through to elapsedTime. Any exception yields null.
        if (elapsedDays().orZero() > 14) SimpleDateFormat(
            "MMM d, yyyy",
            Locale.US
        ).format(this.toDate())
        else elapsedTime(context)
    } catch (e: Exception) {
        null
    }


fun DateTime.elapsedTime(context: Context): String? {
    val date = this.toDate()
    val now = Date()
    // A time later than now is shown as the processing string, not as an elapsed time.
    return if (date.after(now)) {
        context.getString(R.string.processing)
    } else {
        try {
            // The standard period splits time into units. For example, 9 days ago gives weeks 1
            // and days 2, so the week slice is the first nonzero one. Under one second leaves
            // every slice at zero, so the result is "just now".
            var difference: Period = (Interval(date.time, now.time).toPeriod())

            listOf(
                TimeSlice(difference.years, R.plurals.year),
                TimeSlice(difference.months, R.plurals.month),
                TimeSlice(difference.weeks, R.plurals.week),
                TimeSlice(difference.days, R.plurals.day),
                TimeSlice(difference.hours, R.plurals.hour),
                TimeSlice(difference.minutes, R.plurals.minute),
                TimeSlice(difference.seconds, R.plurals.second)
            ).firstOrNull { it.value > 0 }?.checkPlural(context) ?: context.getString(R.string.just_now)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}

/**
 * A days-only period counts whole days, and it is negative when the date is in the future.
 */
fun DateTime.elapsedDays(): Int {
    val date = this.toDate()
    val now = Date()
    return Period(date.time, now.time, PeriodType.days()).days
}
