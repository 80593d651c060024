/*
 * Declares the analytics contract the app calls into. It covers user identity and setup,
 * home-screen block and menu taps, collection and product views, cart changes, checkout and
 * purchase steps, wishlist adds and back-in-stock subscriptions. Callers hand over domain objects
 * such as Storefront products and collections, settings blocks, Checkout and cart repositories,
 * and each implementation derives its own event data from them. Only trackTap and
 * trackProductDetailView take ready-built tracker events.
 */
package co.belvirex.app.utils.analytics

import android.content.Context
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.settings.SettingsMenu
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ItemSelectEventItemList
import com.belvirex.tracker.events.NotificationType
import com.belvirex.tracker.events.ProductEvent
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistType

interface AnalyticsInterface {

    /**
     * The return type is non-null, so an implementation has to produce some String even before a
     * tracker id exists.
     */
    fun getDeviceIdFromBelvirexTracker(): String
    /**
     * Carries both the email and the Shopify customer id, so an implementation can key the user on
     * either one.
     */
    fun setupLoggedInUser(userEmail: String, shopifyUserId: String)
    fun setShopCurrency(currencyCode: String)
    fun setNotificationData(id: String, notificationType: NotificationType)
    fun updateAppLaunchSource()
    fun clearUserData()
    fun logSignInSignUp()
    fun logUserEnteredEmailAddress(email: String)
    /**
     * The address is nullable, so implementations must handle a shipping step with no address
     * string.
     */
    fun logAddedShippingInfo(address: String?)
    fun logAddedPaymentInfo()
    /**
     * Passes the cart repository rather than computed totals, so the implementation reads the cart
     * as it stands when the code is applied.
     */
    fun logDiscountApplied(cartRepository: CartRepositoryInterface, code: String)
    fun logBrowseOpened()
    fun logMultipleCollectionsCirclesCollectionClicked(
        block: SettingsBlock,
        collection: Storefront.Collection
    )
    fun logCartOpened()
    /**
     * Closing receives the cart repository while opening does not, so the cart contents are only
     * available to the close event.
     */
    fun logCartClosed(cartRepository: CartRepositoryInterface)
    fun logProductSearch(searchTerm: String, totalResults: Int, searchResultsList: List<String>)
    fun logCollectionViewed(
        collection: Storefront.Collection,
        collectionViewSource: CollectionViewSource
    )
    fun logProductViewed(
        product: Storefront.Product,
        collectionId: String,
        collectionTitle: String,
        source: ProductViewSource
    )
    /**
     * The added and increased-quantity events take the same four arguments, and only the method
     * called tells them apart.
     */
    fun logAddedToCart(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        cartAnalyticsParams: CartAnalyticsParams,
        cartRepository: CartRepositoryInterface
    )
    fun logIncreasedCartItemQuantity(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        cartAnalyticsParams: CartAnalyticsParams,
        cartRepository: CartRepositoryInterface
    )
    /**
     * Removal takes an explicit count and no CartAnalyticsParams, unlike the two add methods
     * above.
     */
    fun logProductRemoved(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        cartRepository: CartRepositoryInterface,
        count: Int
    )
    /**
     * The first form reads the cart and checkout from their repositories. The V2 form below is
     * given a Checkout and its CheckoutType directly.
     */
    fun logCheckoutCreated(
        cartRepository: CartRepositoryInterface,
        checkoutRepository: CheckoutRepositoryInterface
    )
    fun logCheckoutCreatedV2(
        checkout: Checkout,
        checkoutType: CheckoutType
    )
    fun logFirstPurchase(
        checkout: Checkout
    )
    /**
     * The cart-based purchase methods take the whole cart repository. The single-product Google
     * Pay form takes one CartItem instead.
     */
    fun logPurchaseCompleted(
        checkout: Checkout,
        cartRepository: CartRepositoryInterface,
        transactionId: String
    )
    fun logGooglePayCartCheckoutSuccess(
        checkout: Checkout,
        cartRepository: CartRepositoryInterface,
        transactionId: String
    )
    fun logGooglePayProductCheckoutSuccess(
        checkout: Checkout,
        cartItem: CartItem,
        transactionId: String
    )
    fun subscribeToBackInStock(variantId: String)
    /**
     * collectionId and collectionTitle default to null, so callers outside a collection screen can
     * leave them out.
     */
    fun logFavoritedItem(
        product: Storefront.Product,
        wishlistAddType: WishlistAddType,
        wishlistType: WishlistType,
        wishlist: Wishlist,
        collectionId: String? = null,
        collectionTitle: String? = null
    )
    /**
     * Both the newly chosen and the previous store are passed, so one event can describe the
     * switch.
     */
    fun logFavoritedLocation(newStore: String, oldStore: String)
    fun logBrowseSubMenuCollectionOpened(submenuTitle: String)
    fun logLeftMenuTapped()
    fun logLoggedIn()
    fun logCreateAccount(product: Storefront.Product, accountCreateSource: AccountCreateSource)
    fun logLoggedOut()
    fun logSearchBarBlockClicked()
    fun logWebPageBlockClicked(block: SettingsBlock)
    fun logSingleCollectionCarouselCollectionClicked(
        block: SettingsBlock,
        collection: Storefront.Collection
    )
    fun logCollectionsCarouselCollectionClicked(
        block: SettingsBlock,
        collection: Storefront.Collection
    )
    fun logCollectionProductClicked(product: Storefront.Product)
    fun logSingleCollectionCarouselProductClicked(
        block: SettingsBlock,
        product: Storefront.Product
    )
    fun logFeaturedProductsGridProductClicked(
        block: SettingsBlock,
        product: Storefront.Product
    )
    fun logCollectionBlockClicked(block: SettingsBlock, collection: Storefront.Collection)
    fun logBrowseCollectionClicked(collection: Storefront.Collection)
    fun logSingleCollectionCardProductClicked(block: SettingsBlock, product: Storefront.Product)

    fun logProductSelectedAfterSearch(product: Storefront.Product, searchType: SearchType)

    fun logLeftMenuItemClicked(settingsMenu: SettingsMenu)

    /**
     * Requires an Android Context, so it can only be called once one is available.
     */
    fun startIntegrations(context: Context)

    /**
     * These take prebuilt tracker event objects and do no mapping from domain models.
     */
    fun trackTap(event: ItemSelectEventItemList)
    fun trackProductDetailView(event: ProductEvent)
}
