/*
 * Order interval units. Gson reads them from "day", "week" and "month", and each unit gives the
 * plurals resource used to show a count of that unit.
 */
package co.belvirex.app.utils.enums.recharge

import androidx.annotation.PluralsRes
import co.belvirex.app.R
import com.google.gson.annotations.SerializedName

enum class RechargeOrderIntervalUnit(@PluralsRes val quantityStringRes: Int) {
    @SerializedName("day")
    DAY(R.plurals.interval_days),

    @SerializedName("week")
    WEEK(R.plurals.interval_weeks),

    @SerializedName("month")
    MONTH(R.plurals.interval_months)
}
