// Stand-in for Google Analytics v4's ecommerce Product, ProductAction and Promotion (not served in a usable form): hold what they are given.
package com.google.android.gms.analytics.ecommerce

class Product {
    var id: String? = null
    var name: String? = null
    var price: Double? = null
}

class ProductAction(action: String) {
    internal val params = linkedMapOf("&pa" to action)

    fun setCheckoutStep(step: Int): ProductAction = apply { params["&cos"] = step.toString() }
    fun setTransactionId(id: String): ProductAction = apply { params["&ti"] = id }
    fun setTransactionRevenue(revenue: Double): ProductAction = apply { params["&tr"] = revenue.toString() }

    companion object {
        const val ACTION_ADD = "add"
        const val ACTION_REMOVE = "remove"
        const val ACTION_CHECKOUT = "checkout"
        const val ACTION_DETAIL = "detail"
        const val ACTION_PURCHASE = "purchase"
    }
}

class Promotion {
    internal var name: String? = null

    fun setName(name: String): Promotion = apply { this.name = name }
}
