/*
 * Managers are built lazily from the enabled analytics integrations of the loaded app
 * configuration and cached against that configuration object. Public log methods gather key/value
 * pairs, often merged from shared builders such as productParameters and cartParameters, and hand
 * them to track, which drops null values and sends one map to every manager. Integration and user
 * calls bypass track and go to each manager directly. Until a configuration is loaded the manager
 * list is empty, so every call does nothing.
 */
package co.belvirex.app.utils.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.analytics.constants.AirshipConstants
import co.belvirex.app.analytics.constants.AnalyticsParametersKeyConstants
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.managers.AirshipManager
import co.belvirex.app.analytics.managers.AnalyticsManagerInterface
import co.belvirex.app.analytics.managers.AppsFlyerManager
import co.belvirex.app.analytics.managers.BelvirexTrackerAnalyticsManager
import co.belvirex.app.analytics.managers.FacebookAnalyticsManager
import co.belvirex.app.analytics.managers.FirebaseAnalyticsManager
import co.belvirex.app.analytics.managers.GoogleAnalyticsEcommerceManager
import co.belvirex.app.analytics.managers.HeapManager
import co.belvirex.app.analytics.models.AddressAnalyticsModel
import co.belvirex.app.analytics.models.CheckoutAnalyticsModel
import co.belvirex.app.analytics.models.CollectionAnalyticsModel
import co.belvirex.app.analytics.models.VariantAnalyticsModel
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.app.App
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.settings.SettingsMenu
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.shopify.getCurrencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.getCurrencyPrice
import co.belvirex.app.utils.extensions.shopify.getImage
import co.belvirex.app.utils.extensions.shopify.getPrice
import co.belvirex.app.utils.extensions.shopify.getShopUrl
import co.belvirex.app.utils.extensions.shopify.toProductAnalyticsModel
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.featureflag.FeatureFlagRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ItemSelectEventItemList
import com.belvirex.tracker.events.NotificationType
import com.belvirex.tracker.events.ProductEvent
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistType
import com.shopify.buy3.Storefront

/**
 * Hands every analytics event to the managers of the enabled analytics integrations, and to the Belvirex
 * tracker when the app's access allows it. Each event is one map: typed values for the managers that read
 * models, display strings for those that send strings.
 */
object AnalyticsHelper : AnalyticsInterface {

    /**
     * These three build strings are passed unchanged to every manager's setup in
     * startIntegrations; nothing else here reads them.
     */
    private const val EXTERNAL_BUILD = "4.0 (136)"
    private const val BELVIREX_BUILD = "Panama 1.6.0"
    private const val BUILD_VERSION = "3.6.0 (160)"
    /**
     * Compared with the app's shopifyStore when the Airship manager is built, to set one of its
     * constructor flags.
     */
    private const val URBAN_PLANET_STORE = "urbanplanet"

    /**
     * Pairs the App object the list was built for with the list, so a later configuration can be
     * detected and the list rebuilt.
     */
    private var cachedManagers: Pair<App, List<AnalyticsManagerInterface>>? = null

    /**
     * The managers of the loaded app configuration, built once for it
     */
    private val managers: List<AnalyticsManagerInterface>
        get() {
            // Without a loaded app nothing is cached and an empty list comes back, so events
            // logged that early reach no manager and are not kept for later.
            val app = BelvirexConfiguration.app ?: return emptyList()
            // Checks identity with ===, not equality: a configuration reloaded into a new App
            // object rebuilds every manager even if its content is the same, while the same object
            // reuses the cached list. startIntegrations sets up only the managers current when it
            // runs.
            cachedManagers?.takeIf { it.first === app }?.let { return it.second }
            // also stores the new list with its App before returning it, so the next read hits the
            // cache.
            return buildManagers().also { cachedManagers = app to it }
        }

    /**
     * Returns the singleton itself, so every caller shares one cache and one manager list.
     */
    fun newInstance(): AnalyticsInterface = this

    private fun buildManagers(): List<AnalyticsManagerInterface> {
        val integrations = IntegrationsValues.getEnabledAnalyticsIntegrations()
        // mapNotNull drops integrations with no matching manager or a missing key, then distinctBy
        // keeps only the first manager of each class. Example: with both Sailthru integrations
        // enabled, createManager yields two SailthruAnalyticsManager objects and only the first
        // survives, so each event reaches it once.
        val integrationManagers = integrations.mapNotNull { createManager(it) }
            .distinctBy { it::class }
        // The tracker is appended after the distinct step and only when FeatureFlagRepository
        // returns one, so it always comes last in the list.
        return integrationManagers + listOfNotNull(FeatureFlagRepository.getBelvirexTrackerIfEnabled())
    }

    /**
     * Matches the integration's name against each enum value; any other name gives no manager.
     */
    private fun createManager(integration: Integration): AnalyticsManagerInterface? = when (integration.name) {
        // The store flag, installation id and whether the user has a default address are read
        // once, here; they stay as they were until the managers are rebuilt for a new App, even if
        // the user changes later.
        IntegrationsValues.AIRSHIP.value -> AirshipManager(
            application = BelvirexBaseApplication.instance,
            isUrbanPlanet = BelvirexConfiguration.app?.shopifyStore == URBAN_PLANET_STORE,
            uuid = installationId(),
            hasAddress = UserRepository.user?.defaultAddress != null
        )
        // AppsFlyer, Google Analytics ecommerce, Heap and Klaviyo need the integration key; a null
        // key yields null, so that integration is skipped.
        IntegrationsValues.APPSFLYER.value -> integration.key?.let { AppsFlyerManager(it) }
        IntegrationsValues.FACEBOOK_SDK.value -> FacebookAnalyticsManager()
        IntegrationsValues.FIREBASE_ANALYTICS.value -> FirebaseAnalyticsManager()
        IntegrationsValues.GOOGLE_ANALYTICS_ECOMMERCE.value -> integration.key?.let { GoogleAnalyticsEcommerceManager(it) }
        IntegrationsValues.HEAP.value -> integration.key?.let { HeapManager(it) }
        IntegrationsValues.KLAVIYO.value -> integration.key?.let { KlaviyoManager(IntegrationsValues.KLAVIYO.url, it) }
        // Both Sailthru names map to one manager class; buildManagers keeps a single instance.
        IntegrationsValues.SAILTHRU.value, IntegrationsValues.SAILTHRU_MARKETING.value -> SailthruAnalyticsManager()
        else -> null
    }

    /**
     * Reads the device's ANDROID_ID; the lint check for hardware ids is suppressed here, and a
     * null result becomes an empty string.
     */
    @SuppressLint("HardwareIds")
    private fun installationId(): String =
        Settings.Secure.getString(BelvirexBaseApplication.instance.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    private fun track(event: AnalyticsEvents, vararg parameters: Pair<String, Any?>) {
        // Null values are dropped first, then toMap keeps the last value for a key that appears
        // twice, and every manager receives this same map. Example: in
        // logGooglePayCartCheckoutSuccess, purchaseParameters and cartParameters both give
        // PRODUCT_IDS and PRODUCT_TITLES, and the later cartParameters entries are kept; both are
        // built the same way from the same products, so the values match.
        val parametersMap = parameters.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
        managers.forEach { it.trackEvent(event, parametersMap) }
    }

    // region integrations and user

    override fun startIntegrations(context: Context) {
        // Each manager is set up and then started before the next one is touched; the launch
        // source is read from preferences once per manager in this loop.
        managers.forEach {
            it.setup(
                context,
                AppSwitchRepository.getCurrentAppId(),
                PreferencesHelper.getInstance().appLauncherSourceType,
                EXTERNAL_BUILD,
                BELVIREX_BUILD,
                BUILD_VERSION
            )
            it.startIntegration(context)
        }
    }

    /**
     * Asks the first BelvirexTrackerAnalyticsManager in the list; when none is present, for
     * example before configuration loads, the result is an empty string.
     */
    override fun getDeviceIdFromBelvirexTracker(): String =
        managers.filterIsInstance<BelvirexTrackerAnalyticsManager>().firstOrNull()?.deviceId.orEmpty()

    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) =
        managers.forEach { it.setupLoggedInUser(userEmail, shopifyUserId) }

    override fun setShopCurrency(currencyCode: String) = managers.forEach { it.setShopCurrency(currencyCode) }

    override fun setNotificationData(id: String, notificationType: NotificationType) =
        managers.forEach { it.setNotificationData(id, notificationType) }

    override fun updateAppLaunchSource() {
        // Read once so every manager gets the same launch source.
        val appLauncherSource = PreferencesHelper.getInstance().appLauncherSourceType
        managers.forEach { it.updateAppLaunchSource(appLauncherSource) }
    }

    override fun clearUserData() = managers.forEach { it.clearUserData() }

    override fun subscribeToBackInStock(variantId: String) = managers.forEach { it.subscribeToBackInStock(variantId) }

    // endregion

    // region account

    override fun logSignInSignUp() = track(AnalyticsEvents.SIGNIN_SIGNUP)

    override fun logUserEnteredEmailAddress(email: String) =
        track(AnalyticsEvents.USER_ENTERED_EMAIL_ADDRESS, AnalyticsParametersKeyConstants.EMAIL to email)

    /**
     * The method and source values are fixed constants, the same on every login event.
     */
    override fun logLoggedIn() = track(
        AnalyticsEvents.LOGGED_IN,
        AnalyticsParametersKeyConstants.METHOD to AnalyticsParametersKeyConstants.SHOPIFY_ACCOUNT,
        AnalyticsParametersKeyConstants.SOURCE to AnalyticsParametersKeyConstants.MOBILE_APP
    )

    override fun logCreateAccount(product: Storefront.Product, accountCreateSource: AccountCreateSource) = track(
        AnalyticsEvents.CREATE_ACCOUNT,
        AnalyticsParametersKeyConstants.PRODUCT to product.toProductAnalyticsModel(),
        AnalyticsParametersKeyConstants.CURRENCY_CODE to currencyCode,
        AnalyticsParametersKeyConstants.ACCOUNT_CREATE_SOURCE to accountCreateSource,
        AnalyticsParametersKeyConstants.METHOD to AnalyticsParametersKeyConstants.SHOPIFY_ACCOUNT,
        AnalyticsParametersKeyConstants.SOURCE to AnalyticsParametersKeyConstants.MOBILE_APP
    )

    override fun logLoggedOut() = track(AnalyticsEvents.LOGGED_OUT)

    // endregion

    // region cart

    override fun logAddedToCart(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        cartAnalyticsParams: CartAnalyticsParams,
        cartRepository: CartRepositoryInterface
    ) = trackCartAddition(AnalyticsEvents.ADDED_TO_CART, product, variant, cartAnalyticsParams, cartRepository)

    override fun logIncreasedCartItemQuantity(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        cartAnalyticsParams: CartAnalyticsParams,
        cartRepository: CartRepositoryInterface
    ) = trackCartAddition(AnalyticsEvents.INCREASED_CART_QUANTITY, product, variant, cartAnalyticsParams, cartRepository)

    /**
     * Shared by first additions and quantity increases, which differ only in event name. QUANTITY
     * is always 1, so each call reports one unit. Subtotal, item count and titles are read from
     * the repository at call time, so whether they include this unit depends on whether the caller
     * logs before or after changing the cart. The subtotal goes out as a Double here but as a
     * plain string in cart events.
     */
    private fun trackCartAddition(
        event: AnalyticsEvents,
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        cartAnalyticsParams: CartAnalyticsParams,
        cartRepository: CartRepositoryInterface
    ) = track(
        event,
        AnalyticsParametersKeyConstants.PRODUCT to product.toProductAnalyticsModel(),
        AnalyticsParametersKeyConstants.VARIANT to variant.toVariantAnalyticsModel(),
        AnalyticsParametersKeyConstants.COLLECTION to cartAnalyticsParams.toCollectionAnalyticsModel(),
        AnalyticsParametersKeyConstants.CURRENCY_CODE to currencyCode,
        AnalyticsParametersKeyConstants.CART_ADD_SOURCE to cartAnalyticsParams.cartAddSource,
        AnalyticsParametersKeyConstants.CART_ADD_TYPE to cartAnalyticsParams.cartAddType,
        AnalyticsParametersKeyConstants.TOTAL_CART_VALUE_DOUBLE to cartRepository.subtotal.toDouble(),
        AnalyticsParametersKeyConstants.PRODUCT_COUNT_INT to cartRepository.itemsCount,
        AnalyticsParametersKeyConstants.PRODUCT_TITLES_LIST to cartRepository.products.map { it.product.title },
        AnalyticsParametersKeyConstants.QUANTITY to 1,
        AnalyticsParametersKeyConstants.TITLE to product.title,
        AnalyticsParametersKeyConstants.PRICE to variant.getCurrencyPrice().toPlainString(),
        AnalyticsParametersKeyConstants.COMPARE_AT_PRICE to variant.getCurrencyCompareAtPrice()?.toPlainString(),
        AnalyticsParametersKeyConstants.IMAGE_URL to product.getImage(),
        AnalyticsParametersKeyConstants.ITEM_ID to RawIdHelper.rawId(variant),
        AnalyticsParametersKeyConstants.URL to product.getShopUrl()
    )

    /**
     * Unlike additions, the removed quantity is the caller's count, and the cart totals are not
     * included.
     */
    override fun logProductRemoved(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        cartRepository: CartRepositoryInterface,
        count: Int
    ) = track(
        AnalyticsEvents.REMOVE_FROM_CART,
        AnalyticsParametersKeyConstants.PRODUCT to product.toProductAnalyticsModel(),
        AnalyticsParametersKeyConstants.VARIANT to variant.toVariantAnalyticsModel(),
        AnalyticsParametersKeyConstants.QUANTITY to count,
        AnalyticsParametersKeyConstants.CURRENCY_CODE to currencyCode,
        *productParameters(product)
    )

    override fun logCartOpened() = track(AnalyticsEvents.OPENED_CART)

    /**
     * Closing the cart sends only the cart's summary values, under the CART_VALUES event.
     */
    override fun logCartClosed(cartRepository: CartRepositoryInterface) =
        track(AnalyticsEvents.CART_VALUES, *cartValuesParameters(cartRepository))

    // endregion

    // region checkout

    override fun logAddedShippingInfo(address: String?) = track(
        AnalyticsEvents.ADDED_SHIPPING_INFO,
        // Airship and Heap read the address under different keys
        AirshipConstants.SHIPPING_ADDRESS to address,
        AnalyticsParametersKeyConstants.SHIPPING_ADDRESS to address
    )

    override fun logAddedPaymentInfo() = track(AnalyticsEvents.ADDED_PAYMENT_INFO)

    /**
     * Carries the code plus the full cart parameters as they stand when called.
     */
    override fun logDiscountApplied(cartRepository: CartRepositoryInterface, code: String) = track(
        AnalyticsEvents.DISCOUNT_APPLIED,
        AnalyticsParametersKeyConstants.DISCOUNT_CODE to code,
        *cartParameters(cartRepository)
    )

    /**
     * If the repository holds no checkout the CHECKOUT pair is null and track drops it, while the
     * rest still goes out. Handles are joined with joinToString's default separator, so handles a
     * and b give "a, b".
     */
    override fun logCheckoutCreated(
        cartRepository: CartRepositoryInterface,
        checkoutRepository: CheckoutRepositoryInterface
    ) = track(
        AnalyticsEvents.CHECKOUT_CREATED,
        AnalyticsParametersKeyConstants.CHECKOUT to checkoutRepository.checkout?.toCheckoutAnalyticsModel(),
        AnalyticsParametersKeyConstants.CURRENCY_CODE to currencyCode,
        AnalyticsParametersKeyConstants.PRODUCT_HANDLES to cartRepository.products.joinToString { it.product.handle },
        *cartParameters(cartRepository)
    )

    /**
     * Unlike logCheckoutCreated, this takes the checkout directly and sends no cart values and no
     * separate currency pair.
     */
    override fun logCheckoutCreatedV2(checkout: Checkout, checkoutType: CheckoutType) = track(
        AnalyticsEvents.CHECKOUT_CREATED_V2,
        AnalyticsParametersKeyConstants.CHECKOUT to checkout.toCheckoutAnalyticsModel(),
        AnalyticsParametersKeyConstants.CHECKOUT_TYPE to checkoutType.rawValue
    )

    override fun logFirstPurchase(checkout: Checkout) = track(
        AnalyticsEvents.FIRST_PURCHASE,
        AnalyticsParametersKeyConstants.CHECKOUT to checkout.toCheckoutAnalyticsModel()
    )

    /**
     * The purchased items are taken from the cart repository at call time.
     */
    override fun logPurchaseCompleted(
        checkout: Checkout,
        cartRepository: CartRepositoryInterface,
        transactionId: String
    ) = track(
        AnalyticsEvents.PURCHASE_COMPLETED,
        *purchaseParameters(checkout, cartRepository.products, transactionId)
    )

    override fun logGooglePayCartCheckoutSuccess(
        checkout: Checkout,
        cartRepository: CartRepositoryInterface,
        transactionId: String
    ) = track(
        AnalyticsEvents.CART_GOOGLE_PAY_TAPPED,
        *purchaseParameters(checkout, cartRepository.products, transactionId),
        *cartParameters(cartRepository)
    )

    /**
     * ITEM_ID here is the product's raw id while VARIANTID is the variant's, whereas
     * trackCartAddition sends the variant's raw id as ITEM_ID.
     */
    override fun logGooglePayProductCheckoutSuccess(
        checkout: Checkout,
        cartItem: CartItem,
        transactionId: String
    ) = track(
        AnalyticsEvents.PRODUCT_GOOGLE_PAY_TAPPED,
        *purchaseParameters(checkout, listOf(cartItem), transactionId),
        AnalyticsParametersKeyConstants.VARIANTID to RawIdHelper.rawId(cartItem.variant),
        AnalyticsParametersKeyConstants.TITLE to cartItem.product.title,
        AnalyticsParametersKeyConstants.ITEM_ID to RawIdHelper.rawId(cartItem.product)
    )

    /**
     * Shared by the purchase events. Lists joined with ", " keep item order, so two items priced
     * 10 and 4.5 give PRODUCT_PRICES "10, 4.5" via toPlainString. The address model is built only
     * when the checkout has a shipping address; otherwise the pair is null and dropped.
     */
    private fun purchaseParameters(
        checkout: Checkout,
        cartItems: List<CartItem>,
        transactionId: String
    ): Array<Pair<String, Any?>> = arrayOf(
        AnalyticsParametersKeyConstants.CHECKOUT to checkout.toCheckoutAnalyticsModel(),
        AnalyticsParametersKeyConstants.CART_ITEMS to cartItems.map { it.toCartItemAnalyticsModel() }.toMutableList(),
        AnalyticsParametersKeyConstants.CURRENCY_CODE to currencyCode,
        AnalyticsParametersKeyConstants.PURCHASE_ADDRESS to checkout.shippingAddress?.let {
            AddressAnalyticsModel(it.city, it.state, it.stateCode, it.countryName, it.countryCode, it.zipcode)
        },
        AnalyticsParametersKeyConstants.PRODUCT_IDS to cartItems.joinToString { RawIdHelper.rawId(it.product) },
        AnalyticsParametersKeyConstants.PRODUCT_HANDLES to cartItems.joinToString { it.product.handle },
        AnalyticsParametersKeyConstants.PRODUCT_TITLES to cartItems.joinToString { it.product.title },
        AnalyticsParametersKeyConstants.PRODUCT_PRICES to cartItems.joinToString { it.getPrice().toPlainString() },
        AnalyticsParametersKeyConstants.TRANSACTION_ID to transactionId
    )

    // endregion

    // region products, collections and search

    override fun logCollectionViewed(collection: Storefront.Collection, collectionViewSource: CollectionViewSource) =
        track(
            AnalyticsEvents.COLLECTION_VIEWED,
            AnalyticsParametersKeyConstants.COLLECTION to collection.toCollectionAnalyticsModel(),
            AnalyticsParametersKeyConstants.COLLECTION_VIEW_SOURCE to collectionViewSource,
            *collectionParameters(collection)
        )

    /**
     * The collection model is built from the id and title the caller passes, not from a Collection
     * object.
     */
    override fun logProductViewed(
        product: Storefront.Product,
        collectionId: String,
        collectionTitle: String,
        source: ProductViewSource
    ) = track(
        AnalyticsEvents.PRODUCT_VIEWED,
        AnalyticsParametersKeyConstants.PRODUCT to product.toProductAnalyticsModel(),
        AnalyticsParametersKeyConstants.COLLECTION to CollectionAnalyticsModel(collectionId, collectionTitle),
        AnalyticsParametersKeyConstants.PRODUCT_VIEW_SOURCE to source,
        AnalyticsParametersKeyConstants.CURRENCY_CODE to currencyCode,
        *productParameters(product)
    )

    /**
     * The result count goes out as a string, the result list as a list.
     */
    override fun logProductSearch(searchTerm: String, totalResults: Int, searchResultsList: List<String>) = track(
        AnalyticsEvents.PRODUCT_SEARCH,
        AnalyticsParametersKeyConstants.SEARCH_QUERY to searchTerm,
        AnalyticsParametersKeyConstants.SEARCH_RESULTS to totalResults.toString(),
        AnalyticsParametersKeyConstants.SEARCH_RESULTS_LIST to searchResultsList,
        AnalyticsParametersKeyConstants.SOURCE to AnalyticsParametersKeyConstants.MOBILE_APP
    )

    override fun logProductSelectedAfterSearch(product: Storefront.Product, searchType: SearchType) = track(
        AnalyticsEvents.PRODUCT_SELECTED_AFTER_SEARCH,
        AnalyticsParametersKeyConstants.PRODUCT to product.toProductAnalyticsModel(),
        AnalyticsParametersKeyConstants.CURRENCY_CODE to currencyCode,
        AnalyticsParametersKeyConstants.SEARCH_TYPE to searchType
    )

    /**
     * The collection model is sent only when collectionId is present; its title may still be null.
     * SOURCE is the add type's enum name, and the wishlist's item count and product ids are read
     * when the event is logged.
     */
    override fun logFavoritedItem(
        product: Storefront.Product,
        wishlistAddType: WishlistAddType,
        wishlistType: WishlistType,
        wishlist: Wishlist,
        collectionId: String?,
        collectionTitle: String?
    ) = track(
        AnalyticsEvents.FAVORITED_ITEM,
        AnalyticsParametersKeyConstants.PRODUCT to product.toProductAnalyticsModel(),
        AnalyticsParametersKeyConstants.COLLECTION to collectionId?.let { CollectionAnalyticsModel(it, collectionTitle) },
        AnalyticsParametersKeyConstants.CURRENCY_CODE to currencyCode,
        AnalyticsParametersKeyConstants.WISHLIST_ADD_TYPE to wishlistAddType,
        AnalyticsParametersKeyConstants.WISHLIST_TYPE to wishlistType,
        AnalyticsParametersKeyConstants.WISHLIST_TOTAL_ITEMS_COUNT to wishlist.wishItems.size,
        AnalyticsParametersKeyConstants.WISHLIST_ITEM_IDS to wishlist.wishItems.map { it.productId },
        AnalyticsParametersKeyConstants.WISHLIST_TITLE to wishlist.name,
        AnalyticsParametersKeyConstants.WISHLIST_ID to wishlist.listId,
        AirshipConstants.FAVORITE_ITEM_TITLE to product.title,
        AnalyticsParametersKeyConstants.PRODUCT_ID to RawIdHelper.rawId(product),
        AnalyticsParametersKeyConstants.PRODUCT_HANDLE to product.handle,
        AnalyticsParametersKeyConstants.SOURCE to wishlistAddType.name
    )

    override fun logFavoritedLocation(newStore: String, oldStore: String) = track(
        AnalyticsEvents.FAVORITED_LOCATION,
        AnalyticsParametersKeyConstants.NEW_STORE to newStore,
        AnalyticsParametersKeyConstants.OLD_STORE to oldStore
    )

    // endregion

    // region menus and dashboard blocks

    override fun logBrowseOpened() = track(AnalyticsEvents.BROWSE_OPENED)

    override fun logBrowseSubMenuCollectionOpened(submenuTitle: String) = track(
        AnalyticsEvents.BROWSE_SUB_MENU_COLLECTION_OPENED,
        AnalyticsParametersKeyConstants.SUBMENU_COLLECTION_TITLE to submenuTitle
    )

    override fun logBrowseCollectionClicked(collection: Storefront.Collection) =
        track(AnalyticsEvents.BROWSE_COLLECTION_TAPPED, *collectionParameters(collection))

    override fun logLeftMenuTapped() = track(AnalyticsEvents.LEFT_MENU_TAPPED)

    /**
     * Any menu field that is null is left out of the event by track.
     */
    override fun logLeftMenuItemClicked(settingsMenu: SettingsMenu) = track(
        AnalyticsEvents.LEFT_MENU_ITEM_TAPPED,
        AnalyticsParametersKeyConstants.MENU_ITEM_TYPE to settingsMenu.type,
        AnalyticsParametersKeyConstants.MENU_ITEM_TITLE to settingsMenu.title,
        AnalyticsParametersKeyConstants.MENU_ITEM_DESTINATION to settingsMenu.destination
    )

    override fun logSearchBarBlockClicked() = track(AnalyticsEvents.SEARCH_BAR_BLOCK_TAPPED)

    override fun logWebPageBlockClicked(block: SettingsBlock) =
        track(AnalyticsEvents.WEB_BLOCK_TAPPED, *blockParameters(block))

    override fun logCollectionBlockClicked(block: SettingsBlock, collection: Storefront.Collection) =
        track(AnalyticsEvents.COLLECTION_BLOCK_TAPPED, *blockParameters(block), *collectionParameters(collection))

    override fun logMultipleCollectionsCirclesCollectionClicked(block: SettingsBlock, collection: Storefront.Collection) =
        trackBlockCollection(AnalyticsEvents.MULTIPLE_COLLECTIONS_CIRCLES_COLLECTION_TAPPED, block, collection)

    override fun logSingleCollectionCarouselCollectionClicked(block: SettingsBlock, collection: Storefront.Collection) =
        trackBlockCollection(AnalyticsEvents.SINGLE_COLLECTION_CAROUSEL_COLLECTION_TAPPED, block, collection)

    override fun logCollectionsCarouselCollectionClicked(block: SettingsBlock, collection: Storefront.Collection) =
        trackBlockCollection(AnalyticsEvents.COLLECTIONS_CAROUSEL_COLLECTION_TAPPED, block, collection)

    /**
     * Carries the block type only, without the destination and action that blockParameters adds
     * for web and collection blocks.
     */
    private fun trackBlockCollection(event: AnalyticsEvents, block: SettingsBlock, collection: Storefront.Collection) =
        track(event, AnalyticsParametersKeyConstants.BLOCK_TYPE to block.type, *collectionParameters(collection))

    override fun logSingleCollectionCardProductClicked(block: SettingsBlock, product: Storefront.Product) =
        trackBlockProduct(AnalyticsEvents.SINGLE_COLLECTION_CARD_PRODUCT_TAPPED, block, product)

    override fun logSingleCollectionCarouselProductClicked(block: SettingsBlock, product: Storefront.Product) =
        trackBlockProduct(AnalyticsEvents.SINGLE_COLLECTION_CAROUSEL_PRODUCT_TAPPED, block, product)

    override fun logFeaturedProductsGridProductClicked(block: SettingsBlock, product: Storefront.Product) =
        trackBlockProduct(AnalyticsEvents.FEATURED_PRODUCTS_GRID_PRODUCT_TAPPED, block, product)

    /**
     * Same shape for product taps: block type, product title and raw id.
     */
    private fun trackBlockProduct(event: AnalyticsEvents, block: SettingsBlock, product: Storefront.Product) = track(
        event,
        AnalyticsParametersKeyConstants.BLOCK_TYPE to block.type,
        AnalyticsParametersKeyConstants.PRODUCT_TITLE to product.title,
        AnalyticsParametersKeyConstants.PRODUCT_ID to RawIdHelper.rawId(product)
    )

    /**
     * Product price may be null and then drops out, leaving title and id.
     */
    override fun logCollectionProductClicked(product: Storefront.Product) = track(
        AnalyticsEvents.COLLECTION_PRODUCT_TAPPED,
        AnalyticsParametersKeyConstants.COLLECTION_PRODUCT_TITLE to product.title,
        AnalyticsParametersKeyConstants.COLLECTION_PRODUCT_ID to RawIdHelper.rawId(product),
        AnalyticsParametersKeyConstants.COLLECTION_PRODUCT_PRICE to product.getPrice()?.toPlainString()
    )

    /**
     * Maps the tracker's item-select event onto COLLECTION_PRODUCT_TAPPED using only its product,
     * whatever list it came from.
     */
    override fun trackTap(event: ItemSelectEventItemList) = logCollectionProductClicked(event.item.product)

    /**
     * Sends PRODUCT_VIEWED like logProductViewed, but with a different key set taken from the
     * tracker event: no product or collection model, a price from floatPrice as text, and the view
     * source id and name under the collection keys.
     */
    override fun trackProductDetailView(event: ProductEvent) = track(
        AnalyticsEvents.PRODUCT_VIEWED,
        AnalyticsParametersKeyConstants.PRODUCT_TITLE to event.productName,
        AnalyticsParametersKeyConstants.PRODUCT_ID to event.productId,
        AnalyticsParametersKeyConstants.VARIANT_ID to event.productVariantId,
        AnalyticsParametersKeyConstants.PRODUCT_PRICE to event.floatPrice?.toString(),
        AnalyticsParametersKeyConstants.PRODUCT_VIEW_SOURCE to event.viewSource,
        AnalyticsParametersKeyConstants.COLLECTION_ID to event.viewSourceId,
        AnalyticsParametersKeyConstants.COLLECTION_TITLE to event.viewSourceName,
        AnalyticsParametersKeyConstants.CURRENCY_CODE to currencyCode
    )

    // endregion

    // region event parameters

    private val currencyCode: String
        get() = MultiCurrencyRepository.currentSelectedCurrency

    /**
     * Prices go out via toPlainString so they never use exponent form: a BigDecimal of 1E+1
     * becomes "10", where toString would give "1E+1".
     */
    private fun productParameters(product: Storefront.Product): Array<Pair<String, Any?>> = arrayOf(
        AnalyticsParametersKeyConstants.PRODUCT_TITLE to product.title,
        AnalyticsParametersKeyConstants.PRODUCT_HANDLE to product.handle,
        AnalyticsParametersKeyConstants.PRODUCT_ID to RawIdHelper.rawId(product),
        AnalyticsParametersKeyConstants.PRODUCT_PRICE to product.getPrice()?.toPlainString()
    )

    private fun collectionParameters(collection: Storefront.Collection): Array<Pair<String, Any?>> = arrayOf(
        AnalyticsParametersKeyConstants.COLLECTION_TITLE to collection.title,
        AnalyticsParametersKeyConstants.COLLECTION_ID to RawIdHelper.rawId(collection)
    )

    private fun blockParameters(block: SettingsBlock): Array<Pair<String, Any?>> = arrayOf(
        AnalyticsParametersKeyConstants.BLOCK_TYPE to block.type,
        AnalyticsParametersKeyConstants.BLOCK_DESTINATION to block.destination,
        AnalyticsParametersKeyConstants.BLOCK_ACTION to block.action
    )

    /**
     * Summary of the cart as strings only: the count, the comma-joined titles and raw ids, and the
     * subtotal in plain form.
     */
    private fun cartValuesParameters(cartRepository: CartRepositoryInterface): Array<Pair<String, Any?>> = arrayOf(
        AnalyticsParametersKeyConstants.PRODUCT_COUNT to cartRepository.itemsCount.toString(),
        AnalyticsParametersKeyConstants.PRODUCT_TITLES to cartRepository.products.joinToString { it.product.title },
        AnalyticsParametersKeyConstants.PRODUCT_IDS to cartRepository.products.joinToString { RawIdHelper.rawId(it.product) },
        AnalyticsParametersKeyConstants.TOTAL_CART_VALUE to cartRepository.subtotal.toPlainString()
    )

    /**
     * Adds the item models and source to cartValuesParameters, so CART_SUBTOTAL and
     * TOTAL_CART_VALUE carry the same subtotal string.
     */
    private fun cartParameters(cartRepository: CartRepositoryInterface): Array<Pair<String, Any?>> = arrayOf(
        AnalyticsParametersKeyConstants.CART_ITEMS to cartRepository.products.map { it.toCartItemAnalyticsModel() }.toMutableList(),
        AnalyticsParametersKeyConstants.CART_SUBTOTAL to cartRepository.subtotal.toPlainString(),
        AnalyticsParametersKeyConstants.SOURCE to AnalyticsParametersKeyConstants.CART,
        *cartValuesParameters(cartRepository)
    )

    private fun Storefront.ProductVariant.toVariantAnalyticsModel() =
        VariantAnalyticsModel(RawIdHelper.rawId(this), title, getCurrencyPrice())

    private fun Storefront.Collection.toCollectionAnalyticsModel() =
        CollectionAnalyticsModel(RawIdHelper.rawId(this), title)

    /**
     * Prefers a full collection; failing that, builds one from collectionId with a possibly null
     * title; with neither, the result is null and track drops the pair.
     */
    private fun CartAnalyticsParams.toCollectionAnalyticsModel() =
        collection?.toCollectionAnalyticsModel() ?: collectionId?.let { CollectionAnalyticsModel(it, collectionTitle) }

    /**
     * The currency comes from paymentDueV2, else total, else the selected currency. paymentDue
     * falls back to "0", which parses to zero. productCount sums line quantities with null as 0,
     * so quantities 2, null and 3 give 5; productList drops lines without a title.
     */
    private fun Checkout.toCheckoutAnalyticsModel() = CheckoutAnalyticsModel(
        id = id,
        rawId = RawIdHelper.rawId(this),
        currencyCode = (paymentDueV2 ?: total)?.currencyCode ?: currencyCode,
        paymentDue = paymentDue.toBigDecimalOrNull(),
        subTotalPrice = subtotal?.amountAsDecimal?.toDouble(),
        productCount = lineItems.sumOf { it.quantity ?: 0 },
        productList = lineItems.mapNotNull { it.title }
    )

    // endregion
}
