/*
 * Describes a search integration: credentials, the general and popular index names, and the facets
 * offered for sorting and filtering, each read from its hyphenated JSON name.
 */
package co.belvirex.app.models.settings.integrations.algolia

import co.belvirex.app.models.settings.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Open, so other classes can extend this shape.
 */
open class AlgoliaIntegration(
    @Expose
    @SerializedName("search-api-key")
    val searchApiKey: String?,
    @Expose
    @SerializedName("application-id")
    val applicationId: String?,
    @Expose
    @SerializedName("general-search-index")
    val generalSearchIndexName: String?,
    @Expose
    @SerializedName("popular-search-index")
    val popularIndexName: String?,
    @Expose
    @SerializedName("sort-options")
    val sortOptions: List<AlgoliaFacet> = listOf(),
    @Expose
    @SerializedName("filter-options")
    val filterOptions: List<AlgoliaFacet> = listOf()
) : Integration()
