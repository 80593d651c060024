/*
 * Gson model of one search hit, keeping only its optional id.
 */
package co.belvirex.app.models.sort.algolia

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AlgoliaProductHit(
    @SerializedName("id")
    @Expose
    val id: String? = null,
)
