/*
 * Holds one charge record that Gson fills from snake_case JSON keys, and lets Android pass it
 * between components as a Parcelable. writeToParcel flattens every field in declaration order, and
 * the private Parcel constructor reads them back in that same order. Nullable numbers, the Boolean
 * and the two enums are each preceded by a 0/1 presence flag. Line items are written as a count
 * followed by each item's own parcel form. The CREATOR companion field is the entry point Android
 * uses to rebuild instances.
 */
package co.belvirex.app.models.recharge

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.app.utils.enums.recharge.ChargeStatus
import co.belvirex.app.utils.enums.recharge.ChargeType
import co.belvirex.app.utils.extensions.rechargeToUserFriendlyDateFormat
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null or an empty list, so a JSON response missing a key still
 * deserializes. Prices and timestamps stay as raw strings.
 */
data class Charge(
    @Expose
    @SerializedName("id")
    var id: Int? = null,
    @Expose
    @SerializedName("address_id")
    var addressId: Int? = null,
    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null,
    @Expose
    @SerializedName("customer_hash")
    var customerHash: String? = null,
    @Expose
    @SerializedName("customer_id")
    var customerId: Int? = null,
    @Expose
    @SerializedName("email")
    var email: String? = null,
    @Expose
    @SerializedName("first_name")
    var firstName: String? = null,
    @Expose
    @SerializedName("has_uncommited_changes")
    var hasUncommitedChanges: Boolean? = null,
    @Expose
    @SerializedName("last_name")
    var lastName: String? = null,
    @Expose
    @SerializedName("line_items")
    var lineItems: List<ChargeLineItem> = listOf(),
    @Expose
    @SerializedName("note")
    var note: String? = null,
    @Expose
    @SerializedName("processor_name")
    var processorName: String? = null,
    @Expose
    @SerializedName("scheduled_at")
    var scheduledAt: String? = null,
    @Expose
    @SerializedName("shipments_count")
    var shipmentsCount: Int? = null,
    @Expose
    @SerializedName("shopify_order_id")
    var shopifyOrderID: String? = null,
    @Expose
    @SerializedName("status")
    var status: ChargeStatus? = null,
    @Expose
    @SerializedName("subtotal_price")
    var subtotal: String? = null,
    @Expose
    @SerializedName("tags")
    var tags: String? = null,
    @Expose
    @SerializedName("total_discounts")
    var totalDiscounts: String? = null,
    @Expose
    @SerializedName("total_line_items_price")
    var totalLineItemsPrice: String? = null,

    @Expose
    @SerializedName("total_price")
    var totalPrice: String? = null,
    @Expose
    @SerializedName("transaction_id")
    var transactionID: String? = null,
    @Expose
    @SerializedName("type")
    var type: ChargeType? = null,
    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null
) : Parcelable {
    // Reads must match writeToParcel one for one. With id = null and addressId = 5 the parcel
    // holds 0, 1, 5: the first flag 0 yields null and the next flag 1 triggers a read of 5.
    // Adding, removing or reordering a field on either side shifts every later read.
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readInt().let { size ->
            ArrayList<ChargeLineItem>(size).apply {
                repeat(size) { add(ChargeLineItem.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) ChargeStatus.valueOf(parcel.readString()!!) else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) ChargeType.valueOf(parcel.readString()!!) else null,
        parcel.readString()
    ) {
    }

    // Returns null when scheduledAt is null; otherwise the string goes through the shared
    // date-formatting extension.
    fun userFriendlyScheduledDate(): String? {
        return scheduledAt?.rechargeToUserFriendlyDateFormat()
    }

    // Properties typed String are written directly, because Parcel.writeString accepts null.
    // Nullable Int, Boolean and enum properties need the explicit flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }

        addressId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }

        parcel.writeString(createdAt)
        parcel.writeString(customerHash)

        customerId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }

        parcel.writeString(email)
        parcel.writeString(firstName)

        // The Boolean uses two ints: true becomes 1, 1; false becomes 1, 0; null becomes a single
        // 0.
        hasUncommitedChanges?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }

        parcel.writeString(lastName)
        // The size goes first so the reader knows how many items to rebuild and can presize the
        // list. An empty list writes only 0.
        parcel.writeInt(lineItems.size)
        lineItems.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(note)
        parcel.writeString(processorName)
        parcel.writeString(scheduledAt)
        shipmentsCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(shopifyOrderID)
        status?.let {
            parcel.writeInt(1)
            // The enum travels by constant name. The reader's valueOf throws if the name matches
            // no ChargeStatus constant, so renaming a constant breaks parcels written before the
            // rename.
            parcel.writeString(it.name)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(subtotal)
        parcel.writeString(tags)
        parcel.writeString(totalDiscounts)
        parcel.writeString(totalLineItemsPrice)
        parcel.writeString(totalPrice)
        parcel.writeString(transactionID)
        type?.let {
            parcel.writeInt(1)
            // The same name-based encoding as status. ChargeType.valueOf on the reading side needs
            // an exact name match.
            parcel.writeString(it.name)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(updatedAt)
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Charge> {
        override fun createFromParcel(parcel: Parcel): Charge {
            // The named parcel argument selects the private Parcel constructor rather than the
            // primary one.
            return Charge(parcel = parcel)
        }

        /**
         * Returns an array of nulls so that Parcel can fill Charge arrays one element at a time.
         */
        override fun newArray(size: Int): Array<Charge?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Charge> = Creator()
    }
}
