package co.belvirex.app.utils.drawables

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import co.belvirex.app.R
import com.google.android.material.badge.BadgeDrawable

/**
 * The cart icon, with a badge of the number of products when the cart holds any
 */
class CartIconDrawableHelper {

    fun build(context: Context, productsCount: Int): Drawable? {
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_cart) ?: return null
        if (productsCount <= 0) return icon

        val badge = BadgeDrawable.create(context).apply { number = productsCount }
        return LayerDrawable(arrayOf(icon, badge))
    }
}
