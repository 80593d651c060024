/*
 * Search query kinds that Gson maps from JSON strings; variantSKU must match with its exact
 * capitalisation to resolve to VARIANT_SKU.
 */
package co.belvirex.app.utils.enums.colorrelatedproducts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class SearchQueryType {
    @Expose @SerializedName("productTitle")     PRODUCT_TITLE,
    @Expose @SerializedName("productHandle")    PRODUCT_HANDLE,
    @Expose @SerializedName("productTags")      PRODUCT_TAGS,
    @Expose @SerializedName("variantSKU")       VARIANT_SKU,
}
