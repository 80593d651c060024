/*
 * Identifies which product field supplies a display name; Gson maps productTitle, productOption
 * and productTags to these constants.
 */
package co.belvirex.app.utils.enums.colorrelatedproducts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class DisplayNameType {
    @Expose @SerializedName("productTitle")     PRODUCT_TITLE,
    @Expose @SerializedName("productOption")    PRODUCT_OPTION,
    @Expose @SerializedName("productTags")      PRODUCT_TAGS,
}
