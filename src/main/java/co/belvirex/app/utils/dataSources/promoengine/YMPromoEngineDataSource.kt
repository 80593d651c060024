/*
 * Connects the cart and product pages to a promo engine reached through a backend function.
 * getPromoConfig matches a product's collection handles against configured promo banners to build
 * a banner config. onCartProductsChange sends the cart to the function named by the enabled
 * integration's "url" field, along with the raw banners and app id. It then turns the returned
 * line items back into CartItems by looking up their variants. Settings are read again on every
 * access through the getters at the bottom, and missing settings, a failed call or a bad response
 * shape make it return null.
 */
package co.belvirex.app.utils.dataSources.promoengine

import co.belvirex.app.R
import co.belvirex.app.models.DeserializedCartItemRepresentation
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBanner
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.promobanner.PromoBannerPosition
import co.belvirex.app.models.settings.integrations.promoengine.PromoEngineIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.extensions.shopify.getCurrencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.getCurrencyPrice
import co.belvirex.app.utils.helpers.ParseHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.sealeds.CartUpdateOperation
import com.google.gson.Gson
import com.shopify.buy3.Storefront
import kotlin.math.min
import kotlin.math.roundToInt

class YMPromoEngineDataSource @JvmOverloads constructor(
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
    private val checkoutRepository: CheckoutRepository = CheckoutRepository,
    private val shopifyVariantsDataSource: VariantsDataSourceInterface = ShopifyVariantsDataSource,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
) : PromoEngineDataSourceInterface {

    /**
     * Turns decimal prices into whole minor units, e.g. 12.34 becomes 1234 for the "price" fields.
     */
    private val priceMultiplier = 100

    /**
     * Delegates explicitly to the interface's default implementation.
     */
    override fun removeDiscountFromCartItems(cartItems: List<CartItem>) = super<PromoEngineDataSourceInterface>.removeDiscountFromCartItems(cartItems)

    override val createCheckoutOnCartModified: Boolean
        get() = true

    /**
     * Both are empty because configuration is read on each access through the getters below, so
     * nothing is cached that could go stale.
     */
    override fun onCurrencyChange() {}
    override suspend fun init() { }

    /**
     * Banners are checked in list order and the first one that matches wins. If the product has no
     * collections, nothing matches and null is returned.
     */
    override fun getPromoConfig(product: Storefront.Product): PromoBannerConfig? {
        val productCollections = product.collections?.edges?.mapNotNull { it?.node?.handle }

        promoBanners.orEmpty().forEach { promoBanner ->
            if (productCollections?.contains(promoBanner.exclude?.collectionIncludes) == true) {
                // Acts as continue, so a banner whose exclude handle is among the product's
                // collections is skipped.
                return@forEach
            }

            val productCollectionId = promoBanner.include?.collectionIncludes
            val backgroundColor = promoBanner.colors?.backgroundOrFallback?.getAsColor() ?: ResourceRepository.getColorInt(R.color.black)
            // Should not be able to match banner & text color
            val textColor = promoBanner.colors?.textOrFallback?.getAsColor()?.let { if(it == backgroundColor) null else it } ?: ResourceRepository.getColorInt(R.color.white)

            // contains(null) on a list of handles is false, so a banner with no include handle
            // never matches.
            if (productCollections?.contains(productCollectionId) == true) {
                return PromoBannerConfig(
                    text = promoBanner.message,
                    textColorInt = textColor,
                    backgroundColorInt = backgroundColor,
                    promoType = promoBanner.promoType,
                    discountType = promoBanner.discount?.discountType,
                    discountAmount = promoBanner.discount?.discount,
                    position = PromoBannerPosition.IMAGE_OVERLAY,
                )
            }
        }
        return null
    }

    /**
     * Returns null early when raw banners, the app id or the integration are missing; a missing
     * subtotal is sent as 0.
     */
    override suspend fun onCartProductsChange(newCartItems: List<CartItem>): CartUpdateOperation? {
        val promos = promoBannersRaw ?: return null
        val appId = appId ?: return null
        val cartSubtotal = checkoutRepository.finalSubtotal ?: 0.0
        val cartQuantity = newCartItems.sumOf { it.count }
        val requestBody = formatCartDiscountJson(newCartItems, cartSubtotal, cartQuantity)
        val params = mapOf<String, Any>("appId" to appId, Pair("cart", requestBody), "promos" to promos)
        val integration =
            integration ?: return null
        val function = integration.getFieldAsString("url") ?: return null
        // A thrown call is logged and turned into null, not an exception.
        val response: Any? = try {
            ParseHelper.callFunctionInBackground(function, params)
        } catch (exception: Exception) {
            exception.printStackTrace()
            return null
        }
        // The generic cast checks only that the value is a Map at runtime, so a null or non-map
        // response throws here and yields null.
        val mappedResponse = try {
            @Suppress("UNCHECKED_CAST")
            response as Map<String, Any>
        } catch (exception: Exception) {
            exception.printStackTrace()
            return null
        }

        val deserializedItems = deserializeCartItemsFromPromoBannerJSON(mappedResponse)
        // Items without an id are left out of the variant lookup.
        val itemVariantIds = deserializedItems.mapNotNull { it.id }

        val variants = try {
            shopifyVariantsDataSource.findVariantsById(itemVariantIds, null)
        } catch (exception: Exception) {
            exception.printStackTrace()
            return null
        }

        // Relies on the variants coming back in the same order as the deserialized items; see
        // cartItemsFromDeserializedItems.
        val items = cartItemsFromDeserializedItems(deserializedItems, variants)
        return CartUpdateOperation.Success(items)
    }

    /**
     * Builds the cart map for the promo engine. For a line of price 12.5 and count 3, line_price
     * is 37.5, unscaled, while price and discounted_price are 1250. Every discount field starts at
     * zero or false.
     */
    private fun formatCartDiscountJson(
        products: List<CartItem>,
        finalSubtotal: Double,
        itemsCount: Int,
    ): Map<String, Any> {
        val formattedLineItems = mutableListOf<Map<String, Any?>>()

        for (itemInCart in products) {
            val productId = rawIdHelper.rawId(itemInCart.product)
            val variantId = rawIdHelper.rawId(itemInCart.variant)
            val productPrice = itemInCart.getPrice().toDouble() * itemInCart.count
            val variantPrice = (itemInCart.getPrice().toDouble() * priceMultiplier).roundToInt()

            // Uses at most the first 100 collection handles, joined with commas, e.g. ["a","b"]
            // gives "a,b". With none, it falls back to the item's _collection_ids custom
            // attribute, which may itself be null.
            val productCollections = itemInCart.product.collections?.edges?.mapNotNull { it?.node?.handle }
            val collectionIds = productCollections?.subList(0, min(100, productCollections.size))?.joinToString(",").let { ids ->
                if (ids.isNullOrBlank())
                    itemInCart.customAttributes[YM_COLLECTION_IDS_CUSTOM_ATTRIBUTE]
                else
                    ids
            }

            formattedLineItems.add(mapOf(
                "id" to variantId,
                "line_price" to productPrice,
                "original_line_price" to productPrice,
                "is_discounted" to false,
                "has_line_price_changed" to false,
                "have_properties_changed" to false,
                "quantity" to itemInCart.count,
                "discounts" to listOf<Map<String, Any>>(),
                "variant_id" to variantId,
                "title" to itemInCart.product.title,
                "price" to variantPrice,
                "original_price" to variantPrice,
                "total_discount" to 0,
                "discounted_price" to variantPrice,
                "product_id" to productId,
                "handle" to itemInCart.product.handle,
                "variant" to mapOf("id" to variantId, "compare_at_price" to itemInCart.variant.getCurrencyCompareAtPrice()!!, "price" to itemInCart.variant.getCurrencyPrice()!!),
                "properties" to mapOf(YM_COLLECTION_IDS_CUSTOM_ATTRIBUTE to collectionIds)
            ))
        }

        // toInt truncates, so a subtotal of 19.999 becomes 1999, not 2000.
        val cartTotal = (priceMultiplier * finalSubtotal).toInt()
        return mapOf(
            "original_total_price" to (cartTotal),
            "subtotal" to cartTotal,
            "total_discount" to 0,
            "item_count" to itemsCount,
            "subtotal_price" to cartTotal,
            "subtotal_price_was" to cartTotal,
            "discounts" to listOf<Map<String, Any>>(),
            "line_items" to formattedLineItems
        )
    }

    /**
     * Reads cart.line_items from the function's response. A line is dropped if its quantity is not
     * an Int, it has no properties map, or its variant has no string id. Only the collection ids,
     * discounts and discounted price keys are copied into the custom attributes.
     */
    fun deserializeCartItemsFromPromoBannerJSON(jsonMap: Map<String, Any?>): List<DeserializedCartItemRepresentation> {
        val lineItems = (jsonMap["cart"] as? Map<*, *>)?.get("line_items") as? List<*> ?: return listOf()
        return lineItems.mapNotNull { item ->
            @Suppress("UNCHECKED_CAST")
            item as Map<String, Any?>
            val quantity = item["quantity"] as? Int ?: return@mapNotNull null
            val customProperties = HashMap<String, String>()
            (item["properties"] as? Map<*, *>)?.also { properties ->
                @Suppress("UNCHECKED_CAST")
                properties as Map<String, Any>
                (properties[YM_COLLECTION_IDS_CUSTOM_ATTRIBUTE] as? String)?.let { collectionIds ->
                    customProperties[YM_COLLECTION_IDS_CUSTOM_ATTRIBUTE] = collectionIds
                }
                // Each discount map is flattened to "amount;message;type" by deserializeDiscount.
                val discounts = (properties[YM_DISCOUNTS_CUSTOM_ATTRIBUTE] as? List<*>)?.map { discount ->
                    (discount as? Map<*, *>)?.let { deserializeDiscount(it) }
                }
                // Stored only when non-empty and joined with ";;;", e.g.
                // "5.0;Save;percent;;;2.0;Extra;fixed".
                discounts?.takeIf { it.isNotEmpty() }?.let { customProperties[YM_DISCOUNTS_CUSTOM_ATTRIBUTE] = it.joinToString(";;;") }
                (properties[YM_DISCOUNTED_PRICE_CUSTOM_ATTRIBUTE] as? String)?.let { discountedPrice ->
                    customProperties[YM_DISCOUNTED_PRICE_CUSTOM_ATTRIBUTE] = discountedPrice
                }
            } ?: return@mapNotNull null
            // The variant must be a HashMap specifically; any other type falls back to an empty
            // map, so the line is then dropped for lacking an id.
            val variant = (item["variant"] as? HashMap<*, *>) ?: hashMapOf<Any?, Any?>()
            val id = variant["id"] as? String ?: return@mapNotNull null
            // The raw id string is converted through rawIdHelper.toVariantId before being stored.
            DeserializedCartItemRepresentation(rawIdHelper.toVariantId(id), quantity, customProperties)
        }
    }

    /**
     * A missing or non-numeric amount becomes 0.0, and message and type default to empty. So
     * {amount: 5} gives "5.0;;".
     */
    private fun deserializeDiscount(discount: Map<*, *>): String {
        val amount = ((discount["amount"] as? Double) ?: ((discount["amount"] as? Int)?.toDouble()) ?: 0.0).toString()
        val message = discount["message"] as? String ?: ""
        val type = discount["type"] as? String ?: ""
        return "$amount;$message;$type"
    }

    private fun cartItemsFromDeserializedItems(
        deserializedCartItems: List<DeserializedCartItemRepresentation>,
        variants: List<Storefront.ProductVariant>
    ): List<CartItem> {
        // zip pairs items and variants by position and stops at the shorter list, and pairs whose
        // ids differ are discarded. A null quantity becomes -1, null attributes become an empty
        // map, and a variant without a product drops the item.
        return (deserializedCartItems zip variants).filter { (item, variant) ->
            (item.id == variant.id.toString())
        }.mapNotNull { (item, variant) ->
            CartItem(variant.product ?: return@mapNotNull null, variant, item.quantity ?: -1, item.customAttributes ?: hashMapOf())
        }
    }

    /**
     * Discount codes are not supported by this source; null is returned for every code.
     */
    override suspend fun applyDiscount(
        discountCode: String,
        cartItems: List<CartItem>,
    ): List<CartItem>? {
        return null
    }

    /**
     * Read from preferences on each access, so a changed app id is picked up on the next cart
     * update.
     */
    private val appId: String?
        get() = preferencesHelper.appId

    private val promoBanners: List<PromoBanner>?
        get() = BelvirexConfiguration.settings?.promoConfig?.promoBanners

    private val promoBannersRaw: List<HashMap<String, Any?>>?
        get() = BelvirexConfiguration.settings?.promoConfig?.let { config ->
            config.promoBannersRaw
        }

    /**
     * Parses the integrations with a new Gson on each read and takes the first enabled
     * PromoEngineIntegration.
     */
    private val integration: PromoEngineIntegration?
        get() = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.firstOrNull { integration ->
            (integration is PromoEngineIntegration) && integration.enabled
        } as? PromoEngineIntegration

    /**
     * Only the collection ids key is private; the discounted price and discounts keys are public.
     */
    companion object {
        private const val YM_COLLECTION_IDS_CUSTOM_ATTRIBUTE = "_collection_ids"
        const val YM_DISCOUNTED_PRICE_CUSTOM_ATTRIBUTE = "_discounted_price"
        const val YM_DISCOUNTS_CUSTOM_ATTRIBUTE = "_discounts"
    }
}
