/*
 * Pairs each empty state with its image, title and optional message, and maps an integer read from
 * layout XML back to its entry.
 */
package co.belvirex.app.utils.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.belvirex.app.R

/**
 * The empty states of EmptyStateView; [value] is the view's `emptyStateType` XML attribute
 */
enum class EmptyStateType(
    val value: Int,
    @DrawableRes val imgRes: Int,
    @StringRes val titleRes: Int?,
    @StringRes val messageRes: Int?
) {
    NO_RESULTS(1, R.drawable.ic_empty_state, R.string.no_results_title, R.string.no_results_message),
    /**
     * This state has no message, so messageRes is null.
     */
    NO_FAVORITES(2, R.drawable.ic_empty_state, R.string.no_favorites_title, null);

    companion object {
        /**
         * Looks for a matching value; unknown values such as 0 give null.
         */
        fun from(value: Int): EmptyStateType? = values().find { it.value == value }
    }
}
