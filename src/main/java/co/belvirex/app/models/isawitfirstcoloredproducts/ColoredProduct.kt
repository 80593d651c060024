/*
 * Gson model holding one optional product id, null when the JSON lacks it.
 */
package co.belvirex.app.models.isawitfirstcoloredproducts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ColoredProduct(

    @Expose
    @SerializedName("id")
    val id: String? = null
)
