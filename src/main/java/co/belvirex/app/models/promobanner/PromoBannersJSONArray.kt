/*
 * Wraps a list as a JSONArray and, on first read, turns its JSON text into PromoBanner objects
 * through Gson.
 */
package co.belvirex.app.models.promobanner

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONArray

class PromoBannersJSONArray(banners: List<*>) : JSONArray(banners) {

    val promoBanners: List<PromoBanner>? by lazy {
        try {
            Gson().fromJson(
                toString(),
                object : TypeToken<List<PromoBanner>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
