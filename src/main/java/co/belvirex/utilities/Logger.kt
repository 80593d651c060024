/*
 * Sends log calls to Bugsnag: error, warning and info messages become breadcrumbs in the form
 * "tag: message", an error with a throwable is also reported, and debug calls do nothing.
 */
package co.belvirex.utilities

import com.bugsnag.android.Bugsnag

object Logger : LogInterface {

    // Class simple name, cut to 23 characters
    val Any.TAG: String
        get() = with(javaClass.simpleName) {
            // For example, a 30-character class name keeps only its first 23 characters.
            if (this.length > 23) this.substring(0, 23) else this
        }

    override fun logError(tag: String, message: String?, throwable: Throwable?) {
        // A null message appears as the text null after the tag.
        Bugsnag.leaveBreadcrumb("$tag: $message")
        throwable?.let { Bugsnag.notify(it) }
    }

    override fun logWarning(tag: String, message: String) {
        Bugsnag.leaveBreadcrumb("$tag: $message")
    }

    override fun logInfo(tag: String, message: String) {
        Bugsnag.leaveBreadcrumb("$tag: $message")
    }

    override fun logDebug(tag: String, message: String) {
        // Debug messages are not reported
    }
}
