/*
 * A cart icon whose drawable is rebuilt by CartIconDrawableHelper from a products count. It starts
 * at zero on creation and is replaced on each updateProductsCount call.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import co.belvirex.app.databinding.ViewCartIconBinding
import co.belvirex.app.utils.drawables.CartIconDrawableHelper

class CartIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewCartIconBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setDrawable()
    }

    fun updateProductsCount(count: Int) {
        setDrawable(count)
    }

    /**
     * A new helper and drawable are built on every call, and this view keeps no count of its own.
     */
    private fun setDrawable(productsCount: Int = 0) {
        binding.cartIcon.setImageDrawable(CartIconDrawableHelper().build(context, productsCount))
    }
}
