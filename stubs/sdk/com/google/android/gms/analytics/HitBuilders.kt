// Stand-in for Google Analytics v4's HitBuilders (not served in a usable form): build() makes the hit's Measurement Protocol parameter map.
package com.google.android.gms.analytics

import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.gms.analytics.ecommerce.Promotion

class HitBuilders {

    /**
     * Keys: `&t` hit type, `&ec`/`&ea`/`&el` category/action/label, `&pa` product action (with `&cos` checkout
     * step, `&ti` transaction id, `&tr` revenue), `&pr<n>id`/`&pr<n>nm`/`&pr<n>pr` for the n-th product (from 1),
     * `&promo<n>nm` for the n-th promotion.
     */
    open class HitBuilder<T : HitBuilder<T>> {
        protected val params = linkedMapOf<String, String>()
        private var productAction: ProductAction? = null
        private val products = mutableListOf<Product>()
        private val promotions = mutableListOf<Promotion>()

        @Suppress("UNCHECKED_CAST")
        private fun self(): T = this as T

        protected fun set(key: String, value: String?): T {
            if (value != null) params[key] = value else params.remove(key)
            return self()
        }

        fun setProductAction(action: ProductAction): T {
            productAction = action
            return self()
        }

        fun addProduct(product: Product): T {
            products += product
            return self()
        }

        fun addPromotion(promotion: Promotion): T {
            promotions += promotion
            return self()
        }

        fun build(): Map<String, String> {
            val hit = LinkedHashMap(params)
            productAction?.let { hit.putAll(it.params) }
            products.forEachIndexed { i, product ->
                product.id?.let { hit["&pr${i + 1}id"] = it }
                product.name?.let { hit["&pr${i + 1}nm"] = it }
                product.price?.let { hit["&pr${i + 1}pr"] = it.toString() }
            }
            promotions.forEachIndexed { i, promotion ->
                promotion.name?.let { hit["&promo${i + 1}nm"] = it }
            }
            return hit
        }
    }

    class EventBuilder : HitBuilder<EventBuilder>() {
        init {
            params["&t"] = "event"
        }

        fun setCategory(category: String?): EventBuilder = set("&ec", category)
        fun setAction(action: String?): EventBuilder = set("&ea", action)
        fun setLabel(label: String?): EventBuilder = set("&el", label)
    }
}
