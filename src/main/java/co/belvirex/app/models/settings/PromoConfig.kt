/*
 * Holds promo banners Gson reads from the promos key, plus an unannotated raw map list that starts
 * null.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.promobanner.PromoBanner
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PromoConfig {
    @Expose
    @SerializedName("promos")
    val promoBanners: List<PromoBanner> = listOf()

    var promoBannersRaw: ArrayList<HashMap<String, Any?>>? = null
}
