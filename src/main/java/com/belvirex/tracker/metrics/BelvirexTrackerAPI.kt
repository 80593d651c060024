/*
 * Builds one JSON object per analytics event and posts it asynchronously with OkHttp to the events
 * path under the base URL. There is one instance, from getInstance. Its setters keep session
 * context (Shopify user, shop currency, launcher source, notification) that every later event
 * carries. Each track method maps its arguments to snake_case properties and passes them to track,
 * which adds that context, the installation id and a UTC timestamp. Sending never reports back to
 * the caller: failures and non-success responses are only logged, and nothing is retried.
 */
package com.belvirex.tracker.metrics

import android.content.Context
import android.util.Log
import co.belvirex.app.utils.extensions.setHttpInterceptor
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CheckoutSourceType
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.NotificationType
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistType
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Sends the app's events, as JSON, to the Belvirex tracker's ingestion endpoint
 */
class BelvirexTrackerAPI private constructor(
    context: Context,
    private val appEUID: String,
    private val externalBuild: String,
    private val belvirexBuild: String,
    private val buildVersion: String,
    baseURL: String,
    private var appLauncherSource: String?,
    private val collectPII: Boolean
) {

    companion object {
        private const val TAG = "BelvirexTrackerAPI"
        private const val DEFAULT_BASE_URL = "https://ingestion.analytics.example/"
        private const val EVENTS_PATH = "events"
        private const val PREFERENCES_NAME = "belvirex_tracker"
        /**
         * The preferences key under which the installation id is stored, not the id itself.
         */
        private const val ANONYMOUS_ID = "anonymous_id"

        private val JSON = MediaType.parse("application/json; charset=utf-8")

        /**
         * The process-wide instance; it is created and read only inside the synchronized
         * getInstance.
         */
        private var instance: BelvirexTrackerAPI? = null

        /**
         * Returns the existing instance when there is one, so every argument of later calls,
         * including baseURL and collectPII, is ignored. A null baseURL falls back to the default
         * endpoint.
         */
        @Synchronized
        fun getInstance(
            context: Context,
            appEUID: String,
            externalBuild: String,
            belvirexBuild: String,
            buildVersion: String,
            baseURL: String?,
            appLauncherSource: String?,
            collectPII: Boolean
        ): BelvirexTrackerAPI = instance ?: BelvirexTrackerAPI(
            context,
            appEUID,
            externalBuild,
            belvirexBuild,
            buildVersion,
            baseURL ?: DEFAULT_BASE_URL,
            appLauncherSource,
            collectPII
        ).also { instance = it }
    }

    /**
     * Resolves relative to the base path: a base ending in /api/ gives /api/events, while /api
     * with no trailing slash gives /events. A malformed base URL throws here, so construction
     * fails at once.
     */
    private val eventsUrl: HttpUrl = HttpUrl.get(baseURL).resolve(EVENTS_PATH)
        ?: throw IllegalArgumentException("Invalid tracker URL $baseURL")

    /**
     * One client for all events, so their calls share its connection pool and dispatcher.
     */
    private val client: OkHttpClient = OkHttpClient.Builder().setHttpInterceptor().build()

    /**
     * Session context for every event, null until set. A null value is left out of the JSON rather
     * than sent as null.
     */
    private var shopifyUserId: String? = null
    private var shopCurrency: String? = null
    private var notificationId: String? = null
    private var notificationType: NotificationType? = null

    /**
     * The id of this installation, kept across launches
     */
    val anonymousId: String = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).let { preferences ->
        preferences.getString(ANONYMOUS_ID, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(ANONYMOUS_ID, it).apply()
        }
    }

    /**
     * Passing null removes shopify_user_id from events sent afterwards.
     */
    fun setShopifyUserId(id: String?) {
        shopifyUserId = id
    }

    /**
     * Sent as shop_currency on every later event, apart from the per-event currency_code
     * properties.
     */
    fun setShopCurrency(code: String) {
        shopCurrency = code
    }

    /**
     * The only way to change the launcher source after construction, since later getInstance calls
     * ignore their arguments.
     */
    fun updateSource(source: String?) {
        appLauncherSource = source
    }

    /**
     * Both values stay on every later event until the next call replaces them.
     */
    fun setNotificationData(id: String, type: NotificationType) {
        notificationId = id
        notificationType = type
    }

    /**
     * Lists become JSON arrays, and enum arguments are sent by their constant name, so renaming a
     * constant changes the value the tracker receives.
     */
    fun trackAddedToCart(
        shopifyProductId: String?,
        productName: String?,
        productType: String?,
        shopifyVariantId: String?,
        variantName: String?,
        variantPrice: Double?,
        addSource: CartAddSource?,
        cartAddType: CartAddType?,
        shopifyCollectionId: String?,
        collectionName: String?,
        currencyCode: String?,
        cartTotalValue: Double?,
        cartTotalQuantity: Int?,
        cartItemNames: List<String>
    ) = track(
        "added_to_cart",
        "shopify_product_id" to shopifyProductId,
        "product_name" to productName,
        "product_type" to productType,
        "shopify_variant_id" to shopifyVariantId,
        "variant_name" to variantName,
        "variant_price" to variantPrice,
        "add_source" to addSource?.name,
        "add_type" to cartAddType?.name,
        "shopify_collection_id" to shopifyCollectionId,
        "collection_name" to collectionName,
        "currency_code" to currencyCode,
        "cart_total_value" to cartTotalValue,
        "cart_total_quantity" to cartTotalQuantity,
        "cart_item_names" to JSONArray(cartItemNames)
    )

    /**
     * source_type is required here, unlike the nullable sources of other events; products keeps
     * the order of productList.
     */
    fun trackCheckoutCreated(
        price: Double?,
        subTotal: Double?,
        productCount: Int,
        productList: List<String>,
        cartType: String?,
        checkoutToken: String?,
        sourceType: CheckoutSourceType,
        sourceAddressSelectSource: String?,
        sourceAddressSelect: String?,
        currencyCode: String?
    ) = track(
        "checkout_created",
        "price" to price,
        "sub_total" to subTotal,
        "product_count" to productCount,
        "products" to JSONArray(productList),
        "cart_type" to cartType,
        "checkout_token" to checkoutToken,
        "source_type" to sourceType.name,
        "source_address_select_source" to sourceAddressSelectSource,
        "source_address_select" to sourceAddressSelect,
        "currency_code" to currencyCode
    )

    /**
     * Country name and code are always sent, but city, state, state_code and postal_code turn null
     * unless collectPII is true. For example, a city passed with collectPII false leaves no city
     * key in the event.
     */
    fun trackPurchaseCompleted(
        checkoutToken: String?,
        currencyCode: String?,
        sourceType: CheckoutSourceType,
        sourceAddressSelectSource: String?,
        sourceAddressSelect: String?,
        price: Double?,
        subTotal: Double?,
        productCount: Int,
        productList: List<String>,
        city: String?,
        state: String?,
        stateCode: String?,
        countryName: String?,
        countryCode: String?,
        postalCode: String?
    ) = track(
        "purchase_completed",
        "checkout_token" to checkoutToken,
        "currency_code" to currencyCode,
        "source_type" to sourceType.name,
        "source_address_select_source" to sourceAddressSelectSource,
        "source_address_select" to sourceAddressSelect,
        "price" to price,
        "sub_total" to subTotal,
        "product_count" to productCount,
        "products" to JSONArray(productList),
        // Below the country, the address is personal data
        "city" to city.takeIf { collectPII },
        "state" to state.takeIf { collectPII },
        "state_code" to stateCode.takeIf { collectPII },
        "country_name" to countryName,
        "country_code" to countryCode,
        "postal_code" to postalCode.takeIf { collectPII }
    )

    /**
     * A null view source leaves view_source out, like any other null argument.
     */
    fun trackCollectionViewed(
        shopifyCollectionId: String?,
        collectionName: String?,
        collectionViewSource: CollectionViewSource?
    ) = track(
        "collection_viewed",
        "shopify_collection_id" to shopifyCollectionId,
        "collection_name" to collectionName,
        "view_source" to collectionViewSource?.name
    )

    /**
     * product_tags is always present, even for no tags: an empty list becomes an empty JSON array,
     * never null.
     */
    fun trackProductViewed(
        shopifyCollectionId: String?,
        shopifyProductId: String?,
        productName: String?,
        productType: String?,
        price: Double?,
        productViewSource: ProductViewSource?,
        collectionName: String?,
        currencyCode: String?,
        productTags: List<String>
    ) = track(
        "product_viewed",
        "shopify_collection_id" to shopifyCollectionId,
        "shopify_product_id" to shopifyProductId,
        "product_name" to productName,
        "product_type" to productType,
        "price" to price,
        "view_source" to productViewSource?.name,
        "collection_name" to collectionName,
        "currency_code" to currencyCode,
        "product_tags" to JSONArray(productTags)
    )

    /**
     * Every argument is nullable; if all are null, the event's properties object is empty.
     */
    fun trackProductSearched(
        shopifyProductId: String?,
        productName: String?,
        productType: String?,
        price: Double?,
        currencyCode: String?,
        searchType: SearchType?
    ) = track(
        "product_searched",
        "shopify_product_id" to shopifyProductId,
        "product_name" to productName,
        "product_type" to productType,
        "price" to price,
        "currency_code" to currencyCode,
        "search_type" to searchType?.name
    )

    /**
     * account_create_source is the enum's name, so favorites is the only value it can carry.
     */
    fun trackAccountCreated(
        accountCreateSource: AccountCreateSource?,
        shopifyProductId: String?,
        productName: String?,
        productPrice: Double?,
        currencyCode: String?
    ) = track(
        "account_created",
        "account_create_source" to accountCreateSource?.name,
        "shopify_product_id" to shopifyProductId,
        "product_name" to productName,
        "product_price" to productPrice,
        "currency_code" to currencyCode
    )

    /**
     * wishlist_total_items is passed separately from wishlist_item_ids, which is sent as an array
     * in the given order; nothing here compares the two.
     */
    fun trackWishlistItemAdded(
        shopifyProductId: String?,
        productName: String?,
        productType: String?,
        price: Double?,
        currencyCode: String?,
        shopifyCollectionId: String?,
        collectionName: String?,
        wishlistAddType: WishlistAddType?,
        wishlistType: WishlistType?,
        wishlistTotalItems: Int?,
        wishlistItemIds: List<String>,
        wishlistTitle: String?,
        wishlistId: String?
    ) = track(
        "wishlist_item_added",
        "shopify_product_id" to shopifyProductId,
        "product_name" to productName,
        "product_type" to productType,
        "price" to price,
        "currency_code" to currencyCode,
        "shopify_collection_id" to shopifyCollectionId,
        "collection_name" to collectionName,
        "wishlist_add_type" to wishlistAddType?.name,
        "wishlist_type" to wishlistType?.name,
        "wishlist_total_items" to wishlistTotalItems,
        "wishlist_item_ids" to JSONArray(wishlistItemIds),
        "wishlist_title" to wishlistTitle,
        "wishlist_id" to wishlistId
    )

    /**
     * Posts one event with the properties given (null ones are left out) and what the tracker knows of the app
     */
    private fun track(event: String, vararg properties: Pair<String, Any?>) {
        // The session context is read when the event is built, so a setter call affects only
        // events tracked after it. Null values are dropped by JSONObject.put, so missing data
        // shows up as an absent key.
        val body = JSONObject()
            .put("event", event)
            .put("timestamp", timestamp())
            .put("anonymous_id", anonymousId)
            .put("app_id", appEUID)
            .put("external_build", externalBuild)
            .put("belvirex_build", belvirexBuild)
            .put("build_version", buildVersion)
            .put("app_launcher_source", appLauncherSource)
            .put("shopify_user_id", shopifyUserId)
            .put("shop_currency", shopCurrency)
            .put("notification_id", notificationId)
            .put("notification_type", notificationType?.name)
            .put("properties", JSONObject().apply {
                // Properties are added in order, so a repeated key keeps its last value. A NaN or
                // infinite number makes put throw JSONException on the caller's thread, and the
                // event is not sent.
                properties.forEach { (key, value) -> put(key, value) }
            })

        // The body is the serialized JSON, sent with the JSON media type and UTF-8 charset
        // declared above.
        val request = Request.Builder()
            .url(eventsUrl)
            .post(RequestBody.create(JSON, body.toString()))
            .build()

        // enqueue returns at once and the callbacks run on OkHttp's background threads, so track
        // never blocks the calling thread on the network.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w(TAG, "Could not send $event", e)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response, which frees the connection even though the body is
                // never read.
                response.use {
                    if (!it.isSuccessful) Log.w(TAG, "Sending $event failed with HTTP ${it.code()}")
                }
            }
        })
    }

    /**
     * A new formatter for each call, because SimpleDateFormat is not thread-safe and track may run
     * on any thread; it gives the current instant in UTC with milliseconds and a literal Z.
     */
    private fun timestamp(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date())
}
