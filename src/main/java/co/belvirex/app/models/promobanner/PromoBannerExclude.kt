/*
 * Gson model reading the "collection_includes" key into one nullable string, null when absent.
 */
package co.belvirex.app.models.promobanner

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PromoBannerExclude {
    @Expose
    @SerializedName("collection_includes")
    var collectionIncludes: String? = null
}
