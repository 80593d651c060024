/*
 * Holds one subscription record that Gson fills from JSON through the SerializedName keys, and
 * that Android can pass between components as a Parcelable. The imageUrl and charges properties
 * have no Gson annotations, and updateImageUrl fills imageUrl from a product list. writeToParcel
 * and Creator.createFromParcel must handle the same fields in the same order, because a Parcel is
 * read back strictly by position. Each nullable number, boolean or enum is written as a presence
 * flag (1 or 0), followed by the value only when the flag is 1. The charges list is written as a
 * count, then each Charge in its own parcel form.
 */
package co.belvirex.app.models.recharge

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.app.utils.enums.recharge.ChargeStatus
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The constructor parameter order is part of the parcel format, because createFromParcel passes
 * its values to this constructor by position and not by name.
 */
data class Subscription(

    @Expose
    @SerializedName("id")
    var id: Int? = null,

    @Expose
    @SerializedName("address_id")
    var addressId: Int? = null,

    @Expose
    @SerializedName("cancellation_reason")
    var cancellationReason: String? = null,

    @Expose
    @SerializedName("cancellation_reason_comments")
    var cancellationReasonComments: String? = null,

    @Expose
    @SerializedName("cancelled_at")
    var cancelledAt: String? = null,

    @Expose
    @SerializedName("charge_interval_frequency")
    var chargeIntervalFrequency: Int? = null,

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null,

    @Expose
    @SerializedName("customer_id")
    var customerId: Int? = null,

    @Expose
    @SerializedName("expire_after_specific_number_of_charges")
    var expireAfterSpecificNumberOfCharges: Int? = null,

    @Expose
    @SerializedName("has_queued_charges")
    var hasQueuedCharges: Int? = null,

    @Expose
    @SerializedName("is_skippable")
    var isSkippable: Boolean? = null,

    @Expose
    @SerializedName("is_swappable")
    var isSwappable: Boolean? = null,

    @Expose
    @SerializedName("max_retries_reached")
    var maxRetriesReached: Int? = null,

    @Expose
    @SerializedName("next_charge_scheduled_at")
    var nextChargeScheduledAt: String? = null,

    @Expose
    @SerializedName("order_day_of_month")
    var orderDayOfMonth: Int? = null,

    @Expose
    @SerializedName("order_day_of_week")
    var orderDayOfWeek: Int? = null,

    @Expose
    @SerializedName("order_interval_frequency")
    var orderIntervalFrequency: Int? = null,

    @Expose
    @SerializedName("order_interval_unit")
    var orderIntervalUnit: RechargeOrderIntervalUnit? = null,

    @Expose
    @SerializedName("price")
    var price: Double? = null,

    @Expose
    @SerializedName("product_title")
    var productTitle: String? = null,

    @Expose
    @SerializedName("quantity")
    var quantity: Int? = null,

    @Expose
    @SerializedName("recharge_product_id")
    var rechargeProductId: String? = null,

    @Expose
    @SerializedName("shopify_product_id")
    var shopifyProductId: String? = null,

    @Expose
    @SerializedName("shopify_variant_id")
    var shopifyVariantId: String? = null,

    @Expose
    @SerializedName("sku")
    var sku: String? = null,

    @Expose
    @SerializedName("sku_override")
    var skuOverride: Boolean? = null,

    @Expose
    @SerializedName("status")
    var status: SubscriptionStatus? = null,

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null,

    @Expose
    @SerializedName("variant_title")
    var variantTitle: String? = null,

    var imageUrl: String? = null,

    var charges: List<Charge> = emptyList()
) : Parcelable {

    // Matches on shopifyProductId, not rechargeProductId, and takes the first product whose id is
    // equal. If no product matches or the match has no image, imageUrl becomes null and any
    // earlier value is lost.
    fun updateImageUrl(rechargeProducts: List<RechargeProduct>) {
        val rechargeProduct = rechargeProducts.find { it.id == shopifyProductId }
        imageUrl = rechargeProduct?.image?.original
    }

    // Returns the first QUEUED charge in list order, or null when there is none; if several are
    // queued, the order of charges decides which one is returned.
    fun getQueuedCharge() = charges.find { it.status==ChargeStatus.QUEUED }

    // Works like getQueuedCharge but for SKIPPED; an empty charges list gives null.
    fun getSkippedCharge() = charges.find { it.status==ChargeStatus.SKIPPED }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Every write here has a matching read at the same position in createFromParcel. Adding,
    // removing or reordering a write without changing the reader shifts every later read.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, id = 5 writes 1 then 5, and a null id writes only 0, so the reader checks
        // the flag before reading a value.
        id?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        }
        ?: run {
            dest.writeInt(0)
        }

        addressId?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        }
        ?: run {
            dest.writeInt(0)
        }

        // Strings need no presence flag, because Parcel.writeString accepts null and readString
        // returns it as null.
        dest.writeString(cancellationReason)
        dest.writeString(cancellationReasonComments)
        dest.writeString(cancelledAt)

        chargeIntervalFrequency?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        }
        ?: run {
            dest.writeInt(0)
        }

        dest.writeString(createdAt)

        customerId?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        }
        ?: run {
            dest.writeInt(0)
        }

        expireAfterSpecificNumberOfCharges?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        }
        ?: run {
            dest.writeInt(0)
        }

        hasQueuedCharges?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        }
        ?: run {
            dest.writeInt(0)
        }

        // Booleans use two ints: true writes 1,1, false writes 1,0 and null writes 0. This keeps
        // false apart from null.
        isSkippable?.run {
            dest.writeInt(1)
            dest.writeInt(if (this) 1 else 0)
        }
        ?: run {
            dest.writeInt(0)
        }

        isSwappable?.run {
            dest.writeInt(1)
            dest.writeInt(if (this) 1 else 0)
        }
        ?: run {
            dest.writeInt(0)
        }

        maxRetriesReached?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        }
        ?: run {
            dest.writeInt(0)
        }

        dest.writeString(nextChargeScheduledAt)

        orderDayOfMonth?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        }
        ?: run {
            dest.writeInt(0)
        }

        orderDayOfWeek?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        }
        ?: run {
            dest.writeInt(0)
        }

        orderIntervalFrequency?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        }
        ?: run {
            dest.writeInt(0)
        }

        // Enums are stored by constant name and rebuilt with valueOf, so a name the enum lacks on
        // the reading side throws.
        orderIntervalUnit?.run {
            dest.writeInt(1)
            dest.writeString(name)
        }
        ?: run {
            dest.writeInt(0)
        }

        // Price uses an int flag followed by a double; the reader must call readDouble here, not
        // readInt.
        price?.run {
            dest.writeInt(1)
            dest.writeDouble(this)
        }
        ?: run {
            dest.writeInt(0)
        }

        dest.writeString(productTitle)

        quantity?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        }
        ?: run {
            dest.writeInt(0)
        }

        dest.writeString(rechargeProductId)
        dest.writeString(shopifyProductId)
        dest.writeString(shopifyVariantId)
        dest.writeString(sku)

        skuOverride?.run {
            dest.writeInt(1)
            dest.writeInt(if (this) 1 else 0)
        }
        ?: run {
            dest.writeInt(0)
        }

        status?.run {
            dest.writeInt(1)
            dest.writeString(name)
        }
        ?: run {
            dest.writeInt(0)
        }

        dest.writeString(updatedAt)
        dest.writeString(variantTitle)
        dest.writeString(imageUrl)
        // The size is written before the items so the reader knows how many Charge records follow;
        // an empty list writes only 0.
        dest.writeInt(charges.size)
        charges.forEach { charge ->
            charge.writeToParcel(dest, 0)
        }
    }

    // Android finds the CREATOR field by reflection, and JvmField exposes it as a static field
    // instead of a getter.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Subscription> = Creator()
    }

    class Creator : Parcelable.Creator<Subscription> {
        /**
         * Each argument below reads the parcel in the order writeToParcel wrote it. A flag is read
         * first, and the value is read only when the flag is nonzero.
         */
        override fun createFromParcel(source: Parcel): Subscription {
            return Subscription(
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readInt() else null,
                when {
                    // Decodes isSkippable: the first readInt is the presence flag, and the second
                    // is the value, where any nonzero number means true.
                    source.readInt() != 0 -> source.readInt() != 0
                    else -> null
                },
                when {
                    // Decodes isSwappable, using the same flag-then-value layout as isSkippable.
                    source.readInt() != 0 -> source.readInt() != 0
                    else -> null
                },
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readInt() else null,
                source.readInt().let {
                    // The not-null assertion relies on a name always following a nonzero flag,
                    // which writeToParcel guarantees.
                    if (it != 0) RechargeOrderIntervalUnit.valueOf(source.readString()!!)
                    else null
                },
                if (source.readInt() != 0) source.readDouble() else null,
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                when {
                    // Decodes skuOverride, using the same flag-then-value boolean layout.
                    source.readInt() != 0 -> source.readInt() != 0
                    else -> null
                },
                source.readInt().let {
                    // Rebuilds status from its stored name in the same way as orderIntervalUnit.
                    if (it != 0) SubscriptionStatus.valueOf(source.readString()!!)
                    else null
                },
                source.readString(),
                source.readString(),
                source.readString(),
                mutableListOf<Charge>().apply {
                    // Reads the count written last by writeToParcel and parses that many Charge
                    // records; a count of 0 leaves the list empty.
                    repeat(source.readInt()) {
                        add(Charge.CREATOR.createFromParcel(source))
                    }
                }
            )
        }

        /**
         * Gives an array of nulls of the requested size, as the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<Subscription?> {
            return arrayOfNulls(size)
        }
    }
}
