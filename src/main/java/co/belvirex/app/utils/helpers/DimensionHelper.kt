package co.belvirex.app.utils.helpers

import android.content.Context
import android.util.TypedValue

object DimensionHelper {

    /**
     * Converts a size in dp to pixels on the screen of the given context
     */
    fun convertDpToPixel(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
