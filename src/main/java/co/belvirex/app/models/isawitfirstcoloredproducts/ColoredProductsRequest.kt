/*
 * Gson request body that pairs a list of jl_numbers with a site value fixed in the class body, so
 * callers cannot set it.
 */
package co.belvirex.app.models.isawitfirstcoloredproducts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ColoredProductsRequest(

    @Expose
    @SerializedName("jl_numbers")
    val jlNumbers: List<String> = emptyList()
) {

    @Expose
    @SerializedName("site")
    val site: String = "shop.example"
}
