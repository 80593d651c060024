/*
 * Prices the cart through the Diff promotions API and supplies promo callouts for product pages.
 * init fetches the shop's callouts once and builds banners for the selected currency, and
 * onCurrencyChange rebuilds them from the cached callouts without a network call. Cart changes and
 * applyDiscount both go through fetchPromotions, which posts the cart with the remembered code and
 * returns copies of the items carrying the "_ds" and "_fss" attributes. The shared discountCode is
 * set only when applyDiscount succeeds, and it is cleared on removal or when a repriced cart comes
 * back with errors.
 */
package co.belvirex.app.utils.dataSources.promoengine

import android.graphics.Color
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.DiffMetafieldValue
import co.belvirex.app.models.promobanner.DiffPromoBanner
import co.belvirex.app.models.promobanner.DiffTagRule
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.promobanner.PromoBannerPosition
import co.belvirex.app.models.promobanner.requests.DiffCartItem
import co.belvirex.app.models.promobanner.requests.DiffCartRequest
import co.belvirex.app.models.promobanner.requests.DiffPromotionsRequest
import co.belvirex.app.models.promobanner.responses.DiffLineItemResponse
import co.belvirex.app.models.promobanner.responses.DiffPromotionsResponse
import co.belvirex.app.models.settings.integrations.promoengine.PromoEngineIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.sealeds.CartUpdateOperation
import co.belvirex.app.utils.services.DiffPromotionsService
import co.belvirex.utilities.Logger
import com.google.gson.Gson
import com.shopify.buy3.Storefront

/**
 * Promotions priced by the Diff promotions API: each cart line gets the Diff discount as the "_ds"
 * attribute ("original total;total discount;total price;message", amounts in cents), and products get
 * the shop's promo callout whose tag rule they match.
 */
class DiffPromoEngineDataSource @JvmOverloads constructor(
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
) : PromoEngineDataSourceInterface {

    /**
     * Raw callouts are kept so banners can be rebuilt on currency change without refetching; the
     * list is empty when the fetch fails or no service is configured.
     */
    private var promoCallouts: List<DiffMetafieldValue> = emptyList()
    private var promoBanners: List<DiffPromoBanner> = emptyList()
    /**
     * Code accepted by the last successful applyDiscount; while null, the cart is repriced with an
     * empty code.
     */
    private var discountCode: String? = null

    // Diff prices the cart on its own: it needs no checkout
    override val createCheckoutOnCartModified: Boolean
        get() = false

    /**
     * Without a shop, init returns before touching the callouts or the banners.
     */
    override suspend fun init() {
        val shop = shop ?: return
        promoCallouts = try {
            service?.fetchPromoCallouts(shop).orEmpty()
        } catch (exception: Exception) {
            Logger.logError("DiffPromoEngineDataSource", exception.message, exception)
            emptyList()
        }
        // Banners are built straight after the fetch, so getPromoConfig can use them before any
        // currency change.
        onCurrencyChange()
    }

    override fun onCurrencyChange() {
        val isAppInUSD = MultiCurrencyRepository.isSelectedCurrencyCodeUSD()
        // Built from the cached callouts only, so a currency change costs no request.
        promoBanners = promoCallouts.map { it.toDiffPromoBanner(isAppInUSD) }
    }

    override fun getPromoConfig(product: Storefront.Product): PromoBannerConfig? {
        // Null tags count as none, so only rules with no included tags can match.
        val tags = product.tags.orEmpty().toSet()
        // Callout order decides: the first banner with text and a matching rule wins. Example:
        // tags {sale, dress} match included [sale] with excluded [final], but not when the product
        // is also tagged final.
        val banner = promoBanners.firstOrNull { banner ->
            !banner.text.isNullOrBlank() && banner.rules.any { it.matches(tags) }
        } ?: return null
        // Text colour falls back to black when the banner has none; the background is always
        // transparent.
        return PromoBannerConfig(
            text = banner.text,
            textColorInt = banner.color?.getAsColor() ?: ResourceRepository.getColorInt(R.color.black),
            backgroundColorInt = Color.TRANSPARENT,
            position = PromoBannerPosition.ABOVE_TITLE
        )
    }

    override suspend fun onCartProductsChange(newCartItems: List<CartItem>): CartUpdateOperation? {
        // A thrown error and a null result (no service or shop) both give null, meaning no cart
        // update.
        val (items, response) = try {
            fetchPromotions(discountCode.orEmpty(), newCartItems)
        } catch (exception: Exception) {
            Logger.logError("DiffPromoEngineDataSource", exception.message, exception)
            return null
        } ?: return null
        // Errors count as a failure only while a code is applied. The code is then dropped so the
        // next change reprices without it, and the returned items still carry this response's
        // prices.
        return if (response.hasErrors && discountCode != null) {
            discountCode = null
            CartUpdateOperation.Failure(items, UserException(response.cart.errors.joinToString("\n")))
        } else {
            CartUpdateOperation.Success(items)
        }
    }

    /**
     * Prices the cart with the code. A code Diff does not know is left to the Shopify checkout;
     * a code Diff knows that does not apply to the cart is an error.
     */
    override suspend fun applyDiscount(discountCode: String, cartItems: List<CartItem>): List<CartItem>? {
        // Unlike onCartProductsChange, exceptions from the request reach the caller here.
        val (items, response) = fetchPromotions(discountCode, cartItems) ?: return null
        return when {
            // Not-found is checked first, so a response with both errors returns null rather than
            // throwing.
            response.hasCodeNotFoundError -> null
            response.hasCodeNotApplicableError -> throw UserException(response.cart.errors.joinToString("\n"))
            else -> items.also { this.discountCode = discountCode }
        }
    }

    /**
     * The code is cleared first so the next cart change sends an empty code.
     */
    override fun removeDiscountFromCartItems(cartItems: List<CartItem>) {
        discountCode = null
        super.removeDiscountFromCartItems(cartItems)
    }

    /**
     * Sends the cart to Diff and returns the cart items with Diff's discounts, with the answer
     */
    private suspend fun fetchPromotions(
        code: String,
        cartItems: List<CartItem>
    ): Pair<List<CartItem>, DiffPromotionsResponse>? {
        // A new client is built on each call from the currently configured integration URL.
        val service = service ?: return null
        val shop = shop ?: return null
        // diffItems stays index-aligned with cartItems; the zip below relies on this to pair each
        // item with its Diff key.
        val diffItems = cartItems.map { DiffCartItem.fromCartItem(it, rawIdHelper) }
        val response = service.fetchPromotions(
            DiffPromotionsRequest(
                shop = shop,
                discountCode = code,
                cart = DiffCartRequest(
                    itemCount = cartItems.sumOf { it.count },
                    currency = MultiCurrencyRepository.currentSelectedCurrency,
                    items = diffItems
                )
            )
        )
        // Lines missing from the response get no discount attribute.
        val lineItems = response.cart.lineItems.associateBy { it.key }
        // Example: entries ["A", "B"] become "A,B".
        val freeShipping = response.cart.freeShipping.joinToString(",")
        // Old Diff attributes are removed first, so a line that is no longer discounted loses
        // stale values; the items are copied and the inputs are left unchanged.
        val items = (cartItems zip diffItems).map { (cartItem, diffItem) ->
            val attributes = cartItem.customAttributes.filterKeys {
                it != DIFF_DISCOUNT_CUSTOM_ATTRIBUTE && it != DIFF_FREE_SHIPPING_CUSTOM_ATTRIBUTE
            }.toMutableMap()
            lineItems[diffItem.key]?.takeIf { it.isDiscounted }?.let {
                attributes[DIFF_DISCOUNT_CUSTOM_ATTRIBUTE] = it.discountAttribute
            }
            // When the discount covers only shipping, every line gets the same free-shipping
            // value.
            if (response.isShippingOnlyDiscount()) {
                attributes[DIFF_FREE_SHIPPING_CUSTOM_ATTRIBUTE] = freeShipping
            }
            cartItem.copy(customAttributes = attributes)
        }
        return items to response
    }

    /**
     * Every included tag must be present and no excluded tag may be present; empty included tags
     * match any product without excluded tags.
     */
    private fun DiffTagRule.matches(tags: Set<String>) =
        tags.containsAll(includedTags) && tags.none { it in excludedTags }

    /**
     * An unparseable discount counts as 0, so "0.00" or a bad value leaves the line undiscounted.
     */
    private val DiffLineItemResponse.isDiscounted: Boolean
        get() = error == null && (totalDiscount.toBigDecimalOrNull()?.signum() ?: 0) > 0

    /**
     * Semicolons in the message become commas so the four fields stay separable. Example: 1000,
     * 200, 800 and "Buy 2; save" give "1000;200;800;Buy 2, save".
     */
    private val DiffLineItemResponse.discountAttribute: String
        get() = "$originalTotalPrice;$totalDiscount;$totalPrice;${message.replace(";", ",")}"

    /**
     * Picks the first enabled promo engine integration in the app settings.
     */
    private val integration: PromoEngineIntegration?
        get() = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.firstOrNull { integration ->
            (integration is PromoEngineIntegration) && integration.enabled
        } as? PromoEngineIntegration

    private val shop: String?
        get() = BelvirexConfiguration.app?.shopifyStore

    /**
     * Retrofit needs a base URL ending in "/", so one is appended when missing. Example: "…/api"
     * becomes "…/api/".
     */
    private val service: DiffPromotionsService?
        get() = integration?.getFieldAsString("url")?.let { url ->
            RetrofitHelper.createClient(if (url.endsWith("/")) url else "$url/")
                .create(DiffPromotionsService::class.java)
        }

    /**
     * Both keys are also listed in the interface's DISCOUNT_ATTRIBUTES so the shared removal
     * strips them.
     */
    companion object {
        const val DIFF_DISCOUNT_CUSTOM_ATTRIBUTE = "_ds"
        const val DIFF_FREE_SHIPPING_CUSTOM_ATTRIBUTE = "_fss"
    }
}
