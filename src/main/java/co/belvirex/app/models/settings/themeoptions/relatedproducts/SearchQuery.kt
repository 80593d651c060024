/*
 * Gson config for the query that finds related products: a SearchQueryType chooses its kind, tag
 * name and regex give its inputs, and a FilterParamType names the filter; all null when missing.
 */
package co.belvirex.app.models.settings.themeoptions.relatedproducts

import co.belvirex.app.utils.enums.colorrelatedproducts.FilterParamType
import co.belvirex.app.utils.enums.colorrelatedproducts.SearchQueryType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SearchQuery(
    @Expose
    @SerializedName("type")
    val type: SearchQueryType? = null,
    @Expose
    @SerializedName("tagName")
    val tagName: String? = null,
    @Expose
    @SerializedName("regex")
    val regex: String? = null,
    @Expose
    @SerializedName("filterParam")
    val filterParam: FilterParamType? = null
)
