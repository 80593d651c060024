/*
 * Sends a fixed set of the app's analytics events to Sailthru, skipping all others and doing
 * nothing while the Sailthru integration is disabled or missing. trackEvent turns the parameters
 * into a string map and hands it to one handler per event. Each handler builds Sailthru attributes
 * through the property provider and logs them as a custom event. Cart changes and completed
 * purchases also rebuild the whole cart from CartRepository as a Purchase, and a viewed collection
 * is also logged against the user's email. The Sailthru instance is looked up again on each call,
 * so every step is skipped while it is null.
 */
package co.belvirex.app.utils.analytics

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.asMapOfStrings
import co.belvirex.app.analytics.managers.AnalyticsManagerInterface
import co.belvirex.app.analytics.propertyproviders.AnalyticsPropertyProvider
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.shopify.itemUrl
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sailthru.Sailthru

import com.sailthru.mobile.sdk.model.Purchase
import com.sailthru.mobile.sdk.model.PurchaseItem

import java.net.URI
import kotlin.math.roundToInt

import org.json.JSONObject

class SailthruAnalyticsManager(): AnalyticsManagerInterface {
    /**
     * Built on first use, so nothing is created until an event passes both checks in trackEvent.
     */
    private val analyticsPropertyProvider: AnalyticsPropertyProvider by lazy { createAnalyticsPropertyProvider() }
    /**
     * Acts as an allow-list: any event not in it returns from trackEvent before its parameters are
     * converted.
     */
    private val events =
        listOf(
            AnalyticsEvents.ADDED_TO_CART,
            AnalyticsEvents.REMOVE_FROM_CART,
            AnalyticsEvents.PRODUCT_SEARCH,
            AnalyticsEvents.DISCOUNT_APPLIED,
            AnalyticsEvents.CREATE_ACCOUNT,
            AnalyticsEvents.LOGGED_IN,
            AnalyticsEvents.FAVORITED_ITEM,
            AnalyticsEvents.CHECKOUT_CREATED,
            AnalyticsEvents.COLLECTION_VIEWED,
            AnalyticsEvents.PURCHASE_COMPLETED
        )

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any>) {
        // The list check comes first, so the integration is only looked up for events that
        // Sailthru handles.
        if (!events.contains(event) || !isEnabled()) return

        val data = parameters.asMapOfStrings()

        when (event) {
            AnalyticsEvents.PRODUCT_SEARCH -> productSearched(event, data)
            AnalyticsEvents.DISCOUNT_APPLIED -> discountApplied(event, data)
            AnalyticsEvents.CREATE_ACCOUNT -> logInSignUp(event, data)
            AnalyticsEvents.LOGGED_IN -> logInSignUp(event, data)
            AnalyticsEvents.FAVORITED_ITEM -> favoritedItem(event, data)
            AnalyticsEvents.CHECKOUT_CREATED -> checkoutCreated(event, data)
            AnalyticsEvents.COLLECTION_VIEWED -> collectionViewed(event, data)
            AnalyticsEvents.ADDED_TO_CART -> cartUpdated(event, data)
            AnalyticsEvents.REMOVE_FROM_CART -> cartUpdated(event, data)
            AnalyticsEvents.PURCHASE_COMPLETED -> purchaseCompleted(event, data)
            else -> {}
        }
    }

    /**
     * Only the email reaches Sailthru; if there is no Sailthru instance the call does nothing.
     */
    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        getSailthru()?.setUserEmail(userEmail)
    }

    /**
     * With no stored user email no subscription is made, and this path does not check isEnabled.
     */
    override fun subscribeToBackInStock(variantId: String) {
        UserRepository.getUserEmail()?.let { email ->
            Sailthru.getInstance()?.subscribeToBIS(
                variantId,
                email
            )
        }
    }

    private fun productSearched(event: AnalyticsEvents, customAttributes: Map<String, String>) {
        trackCustomEvent(event, analyticsPropertyProvider.buildProductSearchedParams(customAttributes))
    }

    private fun discountApplied(event: AnalyticsEvents, customAttributes: Map<String, String>) {
        trackCustomEvent(event, analyticsPropertyProvider.buildDiscountAppliedParams(customAttributes))
    }

    private fun logInSignUp(event: AnalyticsEvents, customAttributes: Map<String, String>) {
        trackCustomEvent(event, analyticsPropertyProvider.buildAccountParams(customAttributes))
    }

    private fun favoritedItem(event: AnalyticsEvents, customAttributes: Map<String, String>) {
        trackCustomEvent(event, analyticsPropertyProvider.buildFavoritedItemParams(customAttributes))
    }

    private fun checkoutCreated(event: AnalyticsEvents, customAttributes: Map<String, String>) {
        trackCustomEvent(event, analyticsPropertyProvider.buildCheckoutCreatedParams(customAttributes))
    }

    private fun collectionViewed(event: AnalyticsEvents, customAttributes: Map<String, String>) {
        // The custom event is logged even when the collection-view call below is skipped.
        trackCustomEvent(event, analyticsPropertyProvider.buildCollectionViewedParams(customAttributes))

        // Sailthru, the user email, "Collection ID" and "Collection Title" must all be non-null;
        // if any is missing, no collection view is logged.
        getSailthru()?.let {
            UserRepository.getUserEmail()?.let { email ->
                customAttributes["Collection ID"]?.let { collectionId ->
                    customAttributes["Collection Title"]?.let { collectionTitle ->
                        Sailthru.getInstance()?.logCollectionViewed(email, collectionTitle, collectionId)
                    }
                }
            }
        }
    }

    private fun cartUpdated(event: AnalyticsEvents, customAttributes: Map<String, String>) {
        // Any event other than ADDED_TO_CART gets the removal attributes, and trackEvent only
        // sends REMOVE_FROM_CART here as the other case.
        val params = if (event == AnalyticsEvents.ADDED_TO_CART) {
            analyticsPropertyProvider.buildAddedToCartParams(customAttributes)
        } else {
            analyticsPropertyProvider.buildRemovedFromCartParams(customAttributes)
        }

        trackCustomEvent(event, params)

        // Report the current cart contents to Sailthru as an abandoned cart
        getSailthru()?.let { sailthru ->
            getPurchase()?.let { purchase ->
                sailthru.logAbandonedCart(purchase)
            }
        }
    }

    private fun purchaseCompleted(event: AnalyticsEvents, customAttributes: Map<String, String>) {
        trackCustomEvent(event, analyticsPropertyProvider.buildPurchaseCompletedParams(customAttributes))

        getSailthru()?.let { sailthru ->
            getPurchase()?.let { purchase ->
                sailthru.logPurchase(purchase)
            }
        }
    }

    /**
     * Returns null when there is no Sailthru instance or no configured domain, so no cart or
     * purchase is reported then. An empty cart gives a Purchase with no items.
     */
    private fun getPurchase(): Purchase? {
        if (getSailthru() == null) return null

        return getDomain()?.let { domain ->
            Purchase(
                CartRepository.products.map { product ->
                    val itemUrl = URI(product.product.itemUrl(domain))

                    // Price is sent in cents
                    PurchaseItem(
                        product.count,
                        product.product.title,
                        (product.getPrice().toDouble() * 100).roundToInt(),
                        RawIdHelper.rawId(product.product),
                        itemUrl
                    )
                }
            )
        }
    }

    /**
     * A null attribute map is passed to logEvent as null. Otherwise each entry becomes a key of
     * the JSONObject, and the event's title is used as the event name.
     */
    private fun trackCustomEvent(event: AnalyticsEvents, customAttributes: Map<String, String>?) {
        getSailthru()?.logEvent(event.title, customAttributes?.let { JSONObject(it) })
    }

    private fun isEnabled(): Boolean {
        // A missing Sailthru integration counts as disabled.
        return getIntegration()?.enabled ?: false
    }

    private fun getIntegration(): Integration? {
        return IntegrationsValues.getIntegration(IntegrationsValues.SAILTHRU)
    }

    private fun getSailthru(): Sailthru? {
        return Sailthru.getInstance()
    }

    private fun getDomain(): String? {
        // A null domain makes getPurchase return null, so cart and purchase reports are skipped.
        return getIntegration()?.getBaseIntegrationFields()?.domain
    }
}
