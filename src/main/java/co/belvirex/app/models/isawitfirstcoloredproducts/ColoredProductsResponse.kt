/*
 * Gson reply holding a mutable list of ColoredProduct entries, with an empty list as its Kotlin
 * default.
 */
package co.belvirex.app.models.isawitfirstcoloredproducts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ColoredProductsResponse constructor(

    @Expose
    @SerializedName("products")
    var products: List<ColoredProduct> = emptyList()
)
