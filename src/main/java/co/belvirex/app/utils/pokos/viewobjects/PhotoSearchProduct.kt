/*
 * Makes one photo-search product parcelable: writeToParcel stores label, reference and
 * productsLink in that order, and the creator reads them back in the same order, so both must
 * change together.
 */
package co.belvirex.app.utils.pokos.viewobjects

import android.os.Parcel
import android.os.Parcelable

data class PhotoSearchProduct(
    val label: String,
    val reference: Pair<Double, Double>,
    val productsLink: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PhotoSearchProduct> {
        /**
         * Generics are erased at runtime, so this cast cannot check the Pair's Double types.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): PhotoSearchProduct = PhotoSearchProduct(
            parcel.readString()!!,
            parcel.readSerializable() as Pair<Double, Double>,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<PhotoSearchProduct?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeSerializable(reference)
        parcel.writeString(productsLink)
    }
}
