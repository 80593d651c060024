/*
 * Holds one line of a charge, read by Gson from JSON keys such as "shopify_variant_id", and turns
 * it into an Android Parcel and back. writeToParcel and the Parcel constructor must visit the
 * eight fields in the same order. Before the nested image and before each nullable Int, the code
 * writes a 1/0 flag so the reader knows whether a value follows. Strings are written directly,
 * with no flag.
 */
package co.belvirex.app.models.recharge

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChargeLineItem(
        @Expose
        @SerializedName("images")
        var image: RechargeImage? = null,

        @Expose
        @SerializedName("price")
        var price: String? = null,

        @Expose
        @SerializedName("quantity")
        var quantity: Int? = null,

        @Expose
        @SerializedName("shopify_product_id")
        var shopifyProductId: String? = null,

        @Expose
        @SerializedName("shopify_variant_id")
        var shopifyVariantId: String? = null,

        @Expose
        @SerializedName("subscription_id")
        var subscriptionId: Int? = null,

        @Expose
        @SerializedName("title")
        var title: String? = null,

        @Expose
        @SerializedName("variant_title")
        var variantTitle: String? = null

) : Parcelable {

    /**
     * Reads the fields in the writer's order. For quantity, a flag of 0 gives null and reads
     * nothing more. The ints 1 then 3 give quantity 3. If a field is added on only one side, every
     * later read is shifted.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it != 0) RechargeImage.CREATOR.createFromParcel(parcel) else null },
            parcel.readString(),
            parcel.readInt().let { if (it != 0) parcel.readInt() else null },
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { if (it != 0) parcel.readInt() else null },
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(if (image != null) 1 else 0)

        // The image is written inline, with no type header. That is why the constructor reads it
        // through RechargeImage.CREATOR rather than through a generic parcelable read.
        image?.writeToParcel(parcel, 0)
        parcel.writeString(price)
        parcel.writeInt(if (quantity != null) 1 else 0)
        if (quantity != null) {
            parcel.writeInt(quantity!!)
        }
        parcel.writeString(shopifyProductId)
        parcel.writeString(shopifyVariantId)
        parcel.writeInt(if (subscriptionId != null) 1 else 0)
        if (subscriptionId != null) {
            parcel.writeInt(subscriptionId!!)
        }
        parcel.writeString(title)
        parcel.writeString(variantTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Android runtime can find it when it rebuilds this
     * class from a Parcel. newArray returns an array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<ChargeLineItem> {
        override fun createFromParcel(parcel: Parcel): ChargeLineItem {
            return ChargeLineItem(parcel)
        }

        override fun newArray(size: Int): Array<ChargeLineItem?> {
            return arrayOfNulls(size)
        }
    }

}
