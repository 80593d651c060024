/*
 * Turns a Parse "Apps" object into an App via getAsApp. Settings, drop, logo URLs and
 * nativeCheckout are computed once, on first read, and then cached. Building settings reads drop,
 * so both use the same parsed drop.
 */
package co.belvirex.app.models

import co.belvirex.app.models.app.Access
import co.belvirex.app.models.app.App
import co.belvirex.app.models.drop.Drop
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.utils.delegates.ParseObjectFromMapLazyDelegate
import co.belvirex.app.utils.delegates.ParseStringDelegate
import co.belvirex.app.utils.extensions.getJson

import com.google.gson.Gson
import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject

/**
 * Apps parse class serializer and caster
 */
@ParseClassName("Apps")
class ParseApp : ParseObject() {
    private val gson: Gson by lazy {
        Gson()
    }

    private var shopifyApiKey: String? by ParseStringDelegate()
    private var shopifyStore: String? by ParseStringDelegate()
    private var createdAt: String? by ParseStringDelegate()
    /**
     * A missing or non-Boolean value counts as true.
     */
    private val nativeCheckout: Boolean by lazy {
        get("nativeCheckout") as? Boolean ?: true
    }
    val settings: Settings by lazy {
        val result = gson.fromJson(getJson("settings"), Settings::class.java)
        result.promoConfig?.let {
            // Promo banners come from the raw settings object's config.promos list, not from the
            // Gson result, and are set only if promoConfig was parsed; any missing or mistyped
            // level gives null.
            it.promoBannersRaw = (get("settings") as? ParseObject)?.let {
                val config = it.get("config") as? HashMap<*, *>
                config?.get("promos") as? ArrayList<HashMap<String, Any?>>
            }
        }
        // Drop pages replace multiBlockSections only when the list is non-empty; a null drop or an
        // empty list keeps the parsed value.
        drop?.let {
            if (it.pages.isNotEmpty()) {
                result.multiBlockSections = it.pages
            }
        }

        return@lazy result
    }
    private val mainLogo: String? by lazy {
        getParseFile("mainLogo")?.url
    }
    private val appIcon: String? by lazy {
        getParseFile("appIcon")?.url
    }
    var title: String? by ParseStringDelegate()
    private val access: Access? by ParseObjectFromMapLazyDelegate<Access>("access")
    fun getAsApp() = App(
            shopifyApiKey,
            shopifyStore,
            createdAt,
            settings,
            mainLogo,
            appIcon,
            title,
            nativeCheckout,
            access
    )

    /**
     * Any exception while parsing gives null instead of propagating.
     */
    val drop by lazy {
        try {
            gson.fromJson(getJson("drop"), Drop::class.java)
        } catch (e: Exception) {
            null
        }
    }

}
