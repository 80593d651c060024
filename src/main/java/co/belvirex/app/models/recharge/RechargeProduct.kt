/*
 * Models a subscription product's settings and turns them into the purchase choices for a cart
 * item. The companion's deserialize fills an instance from a nested map, taking known keys out of
 * the subscription defaults map and keeping the rest as key/value pairs. getSubscriptionOptions
 * then builds one option per allowed interval, with a one-time option first unless the purchase
 * option is subscription-only. The Parcel constructor and writeToParcel must read and write fields
 * in the same order so the object survives being passed between Android components.
 */
package co.belvirex.app.models.recharge

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargeDiscountType
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import co.belvirex.app.utils.enums.recharge.RechargePurchaseOption
import co.belvirex.app.utils.enums.recharge.isSubscriptionOnly
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.pokos.RechargeSubscriptionOption
import com.google.gson.Gson

/**
 * Every property is mutable and defaults to null, or to an empty list for the interval options, so
 * deserialize can start from an empty instance and set only the fields it finds.
 */
data class RechargeProduct(
    var id: String? = null,
    var discountType: RechargeDiscountType? = null,
    var chargeIntervalFrequency: Int? = null,
    var orderIntervalFrequency: Int? = null,
    var orderIntervalUnit: RechargeOrderIntervalUnit? = null,
    var purchaseOption: RechargePurchaseOption? = null,
    var discountAmount: Double? = null,
    var selectedIntervalFrequency: Int? = null,
    var intervalFrequencyOptions: List<Int> = emptyList(),
    var selectedPurchaseType: PurchaseType? = null,
    var subscriptionDefaults: List<Pair<String, Any?>>? = null,
    var image: RechargeImage? = null
) : Parcelable {

    /**
     * Prices come from the given cart item, while interval data comes from this product. With
     * options [15, 30] and a product that is not subscription-only, the result is three entries:
     * one-time, every 15, every 30.
     */
    fun getSubscriptionOptions(item: CartItem): List<RechargeSubscriptionOption> {
        val subscriptionIntervalsList = getSubscriptionIntervalsList(item)

        return if (!purchaseOption.isSubscriptionOnly()) {
            val oneTimePurchase = RechargeSubscriptionOption(
                purchaseType = PurchaseType.ONE_TIME,
                price = item.getPrice().asCurrency()
            )

            // The one-time entry is placed ahead of the subscription entries.
            listOf(oneTimePurchase) + subscriptionIntervalsList
        } else subscriptionIntervalsList
    }

    /**
     * Builds one subscription entry per value in intervalFrequencyOptions, so an empty list gives
     * no subscription entries. Each entry carries both the regular price and the discounted price.
     */
    private fun getSubscriptionIntervalsList(item: CartItem): List<RechargeSubscriptionOption> = intervalFrequencyOptions.map {
        RechargeSubscriptionOption(
                purchaseType = PurchaseType.SUBSCRIPTION,
                price = item.getPrice().asCurrency(),
                discountedPrice = item.getRechargePrice().asCurrency(),
                orderIntervalUnit = orderIntervalUnit,
                orderInterval = it,
                discountAmount = discountAmount
            )
        }

    /**
     * Reads values in exactly the order writeToParcel writes them. A flag int of 0 means null for
     * each nullable field, and enums are rebuilt from their stored names with valueOf.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) RechargeDiscountType.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) RechargeOrderIntervalUnit.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) RechargePurchaseOption.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        mutableListOf<Int>().apply { repeat(parcel.readInt()) { add(parcel.readInt()) } },
        if (parcel.readInt() != 0) PurchaseType.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) mutableListOf<Pair<String, Any?>>().apply {
            // The count written before the pairs says how many serialized pairs follow.
            repeat(parcel.readInt()) {
                add(parcel.readSerializable() as Pair<String, Any?>)
            }
        } else null,
        if (parcel.readInt() != 0) RechargeImage.CREATOR.createFromParcel(parcel) else null
    )

    /**
     * Each nullable field is written as a flag int (1 present, 0 absent) followed by its value.
     * Enums are stored by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        discountType?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        chargeIntervalFrequency?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        orderIntervalFrequency?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        orderIntervalUnit?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        purchaseOption?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        discountAmount?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        selectedIntervalFrequency?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // The interval list is never null, so only its size is written before the values, with no
        // presence flag.
        parcel.writeInt(intervalFrequencyOptions.size).apply {
            intervalFrequencyOptions.forEach {
                parcel.writeInt(it)
            }
        }
        selectedPurchaseType?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        // Layout is flag, count, then each pair written as one serializable object.
        subscriptionDefaults?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size).apply {
                it.forEach { pair ->
                    parcel.writeSerializable(pair)
                }
            }
        } ?: parcel.writeInt(0)
        // The image writes its own fields inline, so the Parcel constructor reads it back through
        // RechargeImage.CREATOR at this point.
        image?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        private const val DISCOUNT_TYPE = "discount_type"
        private const val CHARGE_INTERVAL_FREQUENCY = "charge_interval_frequency"
        private const val ORDER_INTERVAL_FREQUENCY = "order_interval_frequency"
        private const val ORDER_INTERVAL_UNIT = "order_interval_unit"
        private const val STOREFRONT_PURCHASE_OPTIONS = "storefront_purchase_options"
        private const val ORDER_DAY_OF_MONTH = "order_day_of_month"
        private const val DISCOUNT_AMOUNT = "discount_amount"
        private const val ORDER_INTERVAL_FREQUENCY_OPTIONS = "order_interval_frequency_options"
        private const val SHOPIFY_PRODUCT_ID = "shopify_product_id"
        private const val IMAGES = "images"
        private const val ORIGINAL = "original"
        private const val SUBSCRIPTION_DEFAULTS = "subscription_defaults"

        /**
         * Reads the top-level id, discount and image keys, then parses the nested subscription
         * defaults map. That nested map is changed in place, so the caller's map loses the parsed
         * keys.
         */
        fun deserialize(hashMap: HashMap<String, Any>): RechargeProduct {
            val product = RechargeProduct()

            // Only a Long id is accepted; any other type leaves id null.
            product.id = (hashMap[SHOPIFY_PRODUCT_ID] as? Long)?.toString()

            // Accepts either a Double or an Int. For example, an Int 10 becomes 10.0.
            product.discountAmount = hashMap[DISCOUNT_AMOUNT] as? Double ?: (hashMap[DISCOUNT_AMOUNT] as? Int)?.toDouble()

            product.discountType = (hashMap[DISCOUNT_TYPE] as? String)
                ?.let {
                    Gson().fromJson(it, RechargeDiscountType::class.java)
                }

            // Uses a plain let after the safe get, so image is always set, with a null original
            // when the images map or its entry is missing.
            product.image = (hashMap[IMAGES] as? HashMap<*, *>)
                ?.get(ORIGINAL)
                .let { imageUrl ->
                    RechargeImage(original = imageUrl as String?)
                }

            // Parsed entries are removed; whatever remains is kept as the subscription defaults.
            (hashMap[SUBSCRIPTION_DEFAULTS] as? MutableMap<String, Any?>)?.apply {
                // The key is removed whether or not the value parsed, because also runs on the
                // null result too.
                product.orderIntervalUnit = (this[ORDER_INTERVAL_UNIT] as? String)
                    ?.let {
                        Gson().fromJson(it, RechargeOrderIntervalUnit::class.java)
                    }.also {
                        this.remove(ORDER_INTERVAL_UNIT)
                    }

                product.purchaseOption = (this[STOREFRONT_PURCHASE_OPTIONS] as? String)
                    ?.let {
                        Gson().fromJson(it, RechargePurchaseOption::class.java)
                    }.also {
                        this.remove(STOREFRONT_PURCHASE_OPTIONS)
                    }

                // Values arrive as strings and are converted with toInt, so ["15", "30"] becomes
                // [15, 30]. A missing key gives an empty list.
                product.intervalFrequencyOptions = (this[ORDER_INTERVAL_FREQUENCY_OPTIONS] as? ArrayList<*>)
                    ?.map {
                        (it as String).toInt()
                    }.also {
                        this.remove(ORDER_INTERVAL_FREQUENCY_OPTIONS)
                    }
                    .orEmpty()

                // Only Int values are taken, then the key is dropped from the defaults.
                product.orderIntervalFrequency = this[ORDER_INTERVAL_FREQUENCY] as? Int
                this.remove(ORDER_INTERVAL_FREQUENCY)

                product.chargeIntervalFrequency = this[CHARGE_INTERVAL_FREQUENCY] as? Int
                this.remove(CHARGE_INTERVAL_FREQUENCY)

                // Validate day of the month entry if present.
                (this[ORDER_DAY_OF_MONTH] as? Int)
                    ?.let {
                        // A value outside 1 to 31, such as 0 or 32, is replaced with null. The key
                        // stays, so it still appears in the subscription defaults.
                        if (it < 1 ||    it > 31) {
                            this[ORDER_DAY_OF_MONTH] = null
                        }
                    }
            }?.also {
                // Whatever entries remain after the removals become the stored defaults, in the
                // map's iteration order.
                product.subscriptionDefaults = it.toList()
            }

            return product
        }

        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism looks
         * up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RechargeProduct> = object : Parcelable.Creator<RechargeProduct> {
            override fun createFromParcel(source: Parcel): RechargeProduct = RechargeProduct(source)
            override fun newArray(size: Int): Array<RechargeProduct?> = arrayOfNulls(size)
        }
    }
}
