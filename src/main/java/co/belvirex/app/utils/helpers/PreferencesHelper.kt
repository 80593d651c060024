/*
 * Stores the app's settings and session data in one private SharedPreferences file, reading and
 * writing on every property access with no cache. Plain values map straight to typed entries;
 * objects and lists are saved as Gson JSON through putObject and read back through getObject or
 * the type-token helper, while the favourite store has its own Gson. Every write uses apply(), so
 * it reaches memory at once and disk later.
 */
package co.belvirex.app.utils.helpers

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.RecentlyViewedItem
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.extensions.fromJsonOrNull
import co.belvirex.app.utils.extensions.fromJsonOrNullWithTypeToken
import com.google.android.gms.maps.model.LatLng
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The app's SharedPreferences
 */
object PreferencesHelper : PreferencesHelperInterface {

    /**
     * Name of the file; changing it would leave earlier data behind in the old file.
     */
    private const val PREFERENCES_NAME = "belvirex_preferences"

    /**
     * Keys of the stored values; renaming one makes values already stored under the old name
     * unreachable.
     */
    private const val IS_FIRST_LAUNCH = "is_first_launch"
    private const val APP_LAUNCHER_SOURCE_TYPE = "app_launcher_source_type"
    private const val APP_ID = "app_id"
    private const val USER_TOKEN = "user_token"
    private const val USER_EMAIL = "user_email"
    private const val USER_ACCOUNT_CREATION_TIME = "user_account_creation_time"
    private const val RECENTLY_VIEWED_ITEMS = "recently_viewed_items"
    private const val HAS_MADE_FIRST_PURCHASE = "has_made_first_purchase"
    private const val BELVIREX_AUTH_TOKEN = "belvirex_auth_token"
    private const val SYNC_NUMBER = "sync_number"
    private const val LOCAL_CHECKOUT = "local_checkout"
    private const val HAS_SET_SAILTHRU_DEVICE_TOKEN = "has_set_sailthru_device_token"
    private const val IS_SAILTHRU_ENABLED = "is_sailthru_enabled"
    private const val IS_SAILTHRU_MARKETING_ENABLED = "is_sailthru_marketing_enabled"
    private const val CART_ITEMS = "cart_items"
    private const val FAVORITE_STORE = "favorite_store"

    /**
     * What belongs to the current application and its user, forgotten on [logout]
     */
    private val appKeys = listOf(
        APP_ID, USER_TOKEN, USER_EMAIL, USER_ACCOUNT_CREATION_TIME, RECENTLY_VIEWED_ITEMS,
        HAS_MADE_FIRST_PURCHASE, BELVIREX_AUTH_TOKEN, SYNC_NUMBER, LOCAL_CHECKOUT, CART_ITEMS, FAVORITE_STORE
    )

    /**
     * Used for every JSON entry except the favourite store.
     */
    private val gson = Gson()

    /**
     * Filters by the field's declared type, not its name, so any Location or LatLng field anywhere
     * in the serialized graph is dropped both ways.
     */
    private val storeLocationGson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
        override fun shouldSkipField(field: FieldAttributes) =
            field.declaredClass == Location::class.java || field.declaredClass == LatLng::class.java

        // No class is skipped as a whole; only the fields above are filtered.
        override fun shouldSkipClass(clazz: Class<*>) = false
    }).create()

    /**
     * Fetched anew on each access; the platform returns the same instance for the same name, so
     * every call works on one shared file.
     */
    private val preferences: SharedPreferences
        get() = BelvirexBaseApplication.instance.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Renamed because the default JVM getter name, getInstance, would clash with getInstance()
     * below.
     */
    @get:JvmName("instance")
    val instance: PreferencesHelper
        get() = this

    /**
     * Returns the object itself, as instance does.
     */
    fun getInstance(): PreferencesHelper = this

    /**
     * Defaults to true, so it reads true until something stores false.
     */
    override var isFirstLaunch: Boolean
        get() = preferences.getBoolean(IS_FIRST_LAUNCH, true)
        set(value) = preferences.edit().putBoolean(IS_FIRST_LAUNCH, value).apply()

    override var appLauncherSourceType: String?
        get() = preferences.getString(APP_LAUNCHER_SOURCE_TYPE, null)
        set(value) = preferences.edit().putString(APP_LAUNCHER_SOURCE_TYPE, value).apply()

    override var appId: String?
        get() = preferences.getString(APP_ID, null)
        set(value) = preferences.edit().putString(APP_ID, value).apply()

    /**
     * Null when nothing is stored or the parse gives null; setting null removes the entry, because
     * SharedPreferences treats a null string as a removal.
     */
    override var userToken: UserToken?
        get() = getObject(USER_TOKEN)
        set(value) = putObject(USER_TOKEN, value)

    override var userEmail: String?
        get() = preferences.getString(USER_EMAIL, null)
        set(value) = preferences.edit().putString(USER_EMAIL, value).apply()

    /**
     * 0 means no time has been stored.
     */
    override var userAccountCreationTime: Long
        get() = preferences.getLong(USER_ACCOUNT_CREATION_TIME, 0L)
        set(value) = preferences.edit().putLong(USER_ACCOUNT_CREATION_TIME, value).apply()

    /**
     * A type token lets Gson build RecentlyViewedItem elements rather than untyped maps; a missing
     * entry or a null parse gives an empty list, never null.
     */
    override var recentlyViewedItems: List<RecentlyViewedItem>
        get() = preferences.getString(RECENTLY_VIEWED_ITEMS, null)
            ?.let { gson.fromJsonOrNullWithTypeToken<List<RecentlyViewedItem>>(it) }
            ?: emptyList()
        set(value) = putObject(RECENTLY_VIEWED_ITEMS, value)

    override var hasMadeFirstPurchase: Boolean
        get() = preferences.getBoolean(HAS_MADE_FIRST_PURCHASE, false)
        set(value) = preferences.edit().putBoolean(HAS_MADE_FIRST_PURCHASE, value).apply()

    override var belvirexAuthToken: String?
        get() = preferences.getString(BELVIREX_AUTH_TOKEN, null)
        set(value) = preferences.edit().putString(BELVIREX_AUTH_TOKEN, value).apply()

    override var hasSetSailthruDeviceToken: Boolean
        get() = preferences.getBoolean(HAS_SET_SAILTHRU_DEVICE_TOKEN, false)
        set(value) = preferences.edit().putBoolean(HAS_SET_SAILTHRU_DEVICE_TOKEN, value).apply()

    override var isSailthruEnabled: Boolean
        get() = preferences.getBoolean(IS_SAILTHRU_ENABLED, false)
        set(value) = preferences.edit().putBoolean(IS_SAILTHRU_ENABLED, value).apply()

    override var isSailthruMarketingEnabled: Boolean
        get() = preferences.getBoolean(IS_SAILTHRU_MARKETING_ENABLED, false)
        set(value) = preferences.edit().putBoolean(IS_SAILTHRU_MARKETING_ENABLED, value).apply()

    /**
     * Unlike recentlyViewedItems this keeps null, so callers can tell a cart never saved from an
     * empty saved one.
     */
    override var cartItems: List<PersistableCartItem>?
        get() = preferences.getString(CART_ITEMS, null)
            ?.let { gson.fromJsonOrNullWithTypeToken<List<PersistableCartItem>>(it) }
        set(value) = putObject(CART_ITEMS, value)

    // A StoreLocation's position and location are derived from its coordinates: they are not stored,
    // and copy() builds them again from the stored coordinates
    override var favoriteStore: StoreLocation?
        get() = preferences.getString(FAVORITE_STORE, null)
            ?.let { storeLocationGson.fromJsonOrNull<StoreLocation>(it) }
            ?.copy()
        set(value) = preferences.edit().putString(FAVORITE_STORE, value?.let { storeLocationGson.toJson(it) }).apply()

    /**
     * contains() separates a stored 0 from no value at all, which the default of getInt alone
     * could not.
     */
    override fun getSyncNumber(): Int? =
        if (preferences.contains(SYNC_NUMBER)) preferences.getInt(SYNC_NUMBER, 0) else null

    /**
     * Null removes the key, so getSyncNumber returns null again; any Int, 0 included, is stored.
     */
    override fun setSyncNumber(syncNumber: Int?) {
        if (syncNumber == null) {
            preferences.edit().remove(SYNC_NUMBER).apply()
        } else {
            preferences.edit().putInt(SYNC_NUMBER, syncNumber).apply()
        }
    }

    /**
     * Saved as JSON; null removes the entry.
     */
    override fun setLocalCheckout(localCheckout: LocalCheckout?) = putObject(LOCAL_CHECKOUT, localCheckout)

    /**
     * All removals go through one editor and one apply(), so they land together; keys outside
     * appKeys, such as isFirstLaunch, appLauncherSourceType and the Sailthru flags, survive.
     */
    override fun logout() {
        preferences.edit().apply {
            appKeys.forEach { remove(it) }
        }.apply()
    }

    /**
     * T is reified so the call site's type reaches fromJsonOrNull; a missing key gives null
     * without parsing.
     */
    private inline fun <reified T> getObject(key: String): T? =
        preferences.getString(key, null)?.let { gson.fromJsonOrNull<T>(it) }

    /**
     * A null value writes a null string, which removes the key, so the matching getter reads
     * absent afterwards.
     */
    private fun putObject(key: String, value: Any?) {
        preferences.edit().putString(key, value?.let { gson.toJson(it) }).apply()
    }
}
