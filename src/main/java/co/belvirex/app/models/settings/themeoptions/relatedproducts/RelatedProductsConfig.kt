/*
 * Gson config for related products: search query and display name rules, plus two filter switches
 * that stay false when the JSON omits them, unlike the nullable fields.
 */
package co.belvirex.app.models.settings.themeoptions.relatedproducts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RelatedProductsConfig(
    @Expose
    @SerializedName("searchQuery")
    val searchQuery: SearchQuery? = null,
    @Expose
    @SerializedName("filterBySearchQuery")
    val filterBySearchQuery: Boolean = false,
    @Expose
    @SerializedName("filterAvailableForSale")
    val filterAvailableForSale: Boolean = false,
    @Expose
    @SerializedName("displayName")
    val displayName: DisplayName? = null
)
