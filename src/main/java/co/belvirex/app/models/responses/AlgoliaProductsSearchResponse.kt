/*
 * Reads one page of Algolia product hits, with the page index and the total page count.
 */
package co.belvirex.app.models.responses

import co.belvirex.app.models.sort.algolia.AlgoliaProductHit
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Algolia counts pages from zero, so more hits remain while page is below numberOfPages minus one.
 */
data class AlgoliaProductsSearchResponse(
    @SerializedName("page")
    @Expose
    val page: Int? = null,

    @SerializedName("hits")
    @Expose
    val hits: List<AlgoliaProductHit>? = null,

    @SerializedName("nbPages")
    @Expose
    val numberOfPages: Int? = null,
)
