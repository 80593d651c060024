/*
 * Wraps the nullable string stored under the JSON key "original". It becomes Parcelable by writing
 * that one string, which the Parcel constructor reads back. ChargeLineItem embeds it inline in its
 * own parcel.
 */
package co.belvirex.app.models.recharge

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RechargeImage(

        @Expose
        @SerializedName("original")
        var original: String? = null

): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()) {
    }

    /**
     * Writes only the string, with no presence flag. The flag in ChargeLineItem marks whether an
     * image exists at all.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(original)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RechargeImage> {
        override fun createFromParcel(parcel: Parcel): RechargeImage {
            return RechargeImage(parcel)
        }

        override fun newArray(size: Int): Array<RechargeImage?> {
            return arrayOfNulls(size)
        }
    }
}
