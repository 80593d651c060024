/*
 * Wraps one cart line: a Shopify product and variant, with a quantity, free-form custom
 * attributes, an optional recharge product and two flags. getDiscountedPrice checks three sources
 * in a fixed order: the recharge subscription discount, then a promo price parsed from the
 * "_discounted_price" attribute, then one parsed from the "_ds" attribute. Promo attribute prices
 * are totals for the whole line, so they are divided by count. writeToParcel and the private
 * constructor must write and read fields in the same order. getAsPersistableCartItem saves ids and
 * attributes without the keys in nonPersistableKeys.
 */
package co.belvirex.app.models.cart

import android.os.Parcel
import android.os.Parcelable

import co.belvirex.app.analytics.models.CartItemAnalyticsModel
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.utils.dataSources.storelocator.BelvirexStoreLocatorDataSource
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.extensions.shopify.getCurrencyPrice
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.utilities.extensions.numbers.orZero

import com.shopify.buy3.Storefront

import java.math.BigDecimal
import java.math.RoundingMode

data class CartItem(
    val product: Storefront.Product,
    var variant: Storefront.ProductVariant,
    var count: Int = 1,
    var customAttributes: Map<String, String> = mutableMapOf(),
    var rechargeProduct: RechargeProduct? = null,
    var isFreeGift: Boolean = false,
    var isFavorited: Boolean = false
) : Parcelable {
    /**
     * Unlike the overridden equals, these overloads compare raw ids and ignore rechargeProduct.
     */
    fun equals(product: Storefront.Product, variant: Storefront.ProductVariant) =
        equals(product, RawIdHelper.rawId(variant))

    fun equals(product: Storefront.Product, variantId: String) =
        RawIdHelper.rawId(product) == RawIdHelper.rawId(this.product) && variantId == RawIdHelper.rawId(variant)

    /**
     * Identity is product id, variant id and rechargeProduct only, so two items that differ only
     * in count, attributes or flags are equal.
     */
    override fun equals(other: Any?): Boolean =
        (other as? CartItem)?.let {
            product.id == it.product.id
                    && variant.id == it.variant.id
                    && rechargeProduct == it.rechargeProduct
         } ?: false

    /**
     * Hashes exactly the three fields equals compares, so equal items get equal hashes.
     */
    override fun hashCode(): Int {
        var result = product.id.hashCode()
        result = 31 * result + variant.id.hashCode()
        result = 31 * result + (rechargeProduct?.hashCode() ?: 0)
        return result
    }

    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        product = parcel.readSerializable() as Storefront.Product,
        variant = parcel.readSerializable() as Storefront.ProductVariant,
        count = parcel.readInt(),
        // Attributes are written as a size followed by key/value pairs
        customAttributes = parcel.readInt().let { size ->
            LinkedHashMap<String?, String?>(size).apply {
                // Keys and values are read in pairs in the order writeToParcel wrote them. The
                // cast below does not check for nulls.
                repeat(size) { put(parcel.readString(), parcel.readString()) }
            }
        } as Map<String, String>,
        rechargeProduct = if (parcel.readInt() == 0) null else RechargeProduct.CREATOR.createFromParcel(parcel),
        isFreeGift = parcel.readInt() != 0,
        isFavorited = parcel.readInt() != 0
    )

    override fun describeContents(): Int = 0

    /**
     * Field order here is the parcel format and must match the private constructor step for step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(product)
        parcel.writeSerializable(variant)
        parcel.writeInt(count)
        parcel.writeInt(customAttributes.size)
        customAttributes.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
        // The 0 or 1 marker lets the reader know whether recharge data follows.
        if (rechargeProduct == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rechargeProduct?.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (isFreeGift) 1 else 0)
        parcel.writeInt(if (isFavorited) 1 else 0)
    }

    fun getPrice(): BigDecimal = variant.getCurrencyPrice()

    val isSubscription: Boolean
        get() = rechargeProduct?.selectedPurchaseType == PurchaseType.SUBSCRIPTION

    /**
     * The first matching source wins. takeIf turns a result equal to the list price into null, but
     * BigDecimal equality also compares scale, so 10.0 and 10.00 differ.
     */
    fun getDiscountedPrice(): BigDecimal? =
        (if (isSubscription) {
            getRechargePrice()
        } else if (isYMPromoBanner) {
            getYmPromoBannerPrice()
        } else if (isDiffPromo) {
            getDiffPromoPrice()
        } else {
            null
        }).takeIf { it != getPrice() }

    val discountMessage: String?
        get() =
            if (isYMPromoBanner) {
                getYmPromoBannerDiscountMessage()
            } else if (isDiffPromo) {
                getDiffPromoMessage()
            } else {
                null
            }

    /**
     * Only subscriptions use the discounted price, and promo prices never do. For example, price
     * 20 with count 3 gives 60.
     */
    val subtotal: BigDecimal
        get() = (if (isSubscription) { getDiscountedPrice() ?: getPrice() } else { variant.getCurrencyPrice() }).multiply(BigDecimal.valueOf(count.toLong()))

    fun getAsPersistableCartItem() = PersistableCartItem(
        productId = product.id.toString(),
        variantId = variant.id.toString(),
        count = count,
        customAttributes = persistableCustomAttributes,
        rechargeProduct = rechargeProduct
    )

    val attributesInput: List<Storefront.AttributeInput>
        get() = customAttributes.map { Storefront.AttributeInput(it.key, it.value) }

    /**
     * discountAmount is a percent. For example, 15 gives a factor of 0.85, so a price of 20
     * becomes 17. The factor is computed as a double, and a missing recharge product gives 0,
     * which keeps the full price.
     */
    fun getRechargePrice(): BigDecimal {
        val percentage = rechargeProduct?.discountAmount.orZero() / 100.0
        return getPrice().multiply(BigDecimal(1 - percentage))
    }

    fun toCartItemAnalyticsModel(): CartItemAnalyticsModel =
        CartItemAnalyticsModel(
            id = RawIdHelper.rawId(product),
            variantId = RawIdHelper.rawId(variant),
            variantName = variant.title,
            handle = product.handle,
            price = getPrice(),
            count = count
        )

    private val isYMPromoBanner: Boolean
        get() = customAttributes.isNotEmpty()
                && customAttributes.containsKey("_discounted_price")
                && customAttributes.containsKey("_discounts")

    private val isDiffPromo: Boolean
        get() = customAttributes.isNotEmpty() && customAttributes.containsKey("_ds")

    /**
     * A value that is not numeric makes BigDecimal throw; runCatching turns that into null.
     */
    private fun getYmPromoBannerPrice(): BigDecimal? =
        customAttributes["_discounted_price"]
            ?.let { discountedPrice ->
                runCatching { BigDecimal(discountedPrice) }.getOrNull()?.let { perItemPrice(it) }
            }

    private fun getDiffPromoPrice(): BigDecimal? =
        customAttributes["_ds"]?.let { discount ->
            runCatching {
                // Takes the third ";"-separated field and divides it by 100. For example,
                // "x;y;1500" with count 3 gives 15, then 5 per item. A missing field or a bad
                // number gives null.
                BigDecimal(discount.split(";")[2]).divide(BigDecimal(100))
            }.getOrNull()?.let { perItemPrice(it) }
        }

    private fun perItemPrice(price: BigDecimal): BigDecimal? {
        val count = BigDecimal.valueOf(count.toLong())
        return if (count > BigDecimal.ZERO) {
            // The result keeps the scale of price, rounded half-even. For example, 10.00 / 3 gives
            // 3.33. A count of zero or below returns null instead of dividing.
            price.divide(count, RoundingMode.HALF_EVEN)
        } else {
            null
        }
    }

    /**
     * Deals are separated by ";;;". The second ";"-field of each deal is kept if it is not empty,
     * and the kept fields are joined with newlines. If none remain, the result is null.
     */
    private fun getYmPromoBannerDiscountMessage(): String? =
        customAttributes["_discounts"]
            ?.split(";;;")
            ?.mapNotNull { deal ->
                deal.split(";")?.getOrNull(1)?.takeIf { it.isNotEmpty() }
            }
            ?.takeIf { it.isNotEmpty() }
            ?.joinToString("\n")

    /**
     * Reads the fourth ";"-field of "_ds" and returns null if it is missing or empty.
     */
    private fun getDiffPromoMessage(): String? =
        customAttributes["_ds"]
            ?.split(";")?.getOrNull(3)
            ?.takeIf { it.isNotEmpty() }

    /**
     * Drops every key in nonPersistableKeys, so those attributes do not survive persistence.
     */
    private val persistableCustomAttributes: Map<String, String>
        get() = customAttributes.filterKeys { !nonPersistableKeys.contains(it) }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CartItem> = object : Parcelable.Creator<CartItem> {
            // Delegates to the private constructor, which reads the format writeToParcel produced.
            override fun createFromParcel(parcel: Parcel): CartItem = CartItem(parcel)
            override fun newArray(size: Int): Array<CartItem?> = arrayOfNulls(size)
        }

        // Attribute keys left out when the cart item is persisted
        private val nonPersistableKeys = mutableSetOf("_ds", "_fss").apply {
            // Read once, when the companion is initialised. The key is added only if it is
            // non-null at that moment.
            BelvirexStoreLocatorDataSource.lineItemKey?.let { add(it) }
        }
    }
}
