/*
 * Contract for resolving string resources, optionally formatted with arguments, and color
 * resources returned as a packed @ColorInt value.
 */
package co.belvirex.app.utils.repositories.resourcerepository

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

interface ResourceRepositoryInterface {
    fun getString(@StringRes resId: Int): String
    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String
    @ColorInt
    fun getColorInt(@ColorRes resId: Int): Int
}
