package co.belvirex.app.utils.extensions

import android.content.Context
import androidx.annotation.PluralsRes
import co.belvirex.app.R

/**
 * A helper class which helps to create the string representation of
 * a specific amount of elapsed time.
 */
internal class TimeSlice(val value: Int, @PluralsRes val pluralRes: Int) {

    /**
     * value selects the plural form and is also the first format argument, e.g. 3 with a days
     * plural.
     */
    fun checkPlural(context: Context): String = context.getString(
            R.string.elapsed_time,
            value,
            context.resources.getQuantityString(pluralRes, value)
    )
}
