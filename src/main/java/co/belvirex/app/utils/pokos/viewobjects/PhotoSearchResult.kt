/*
 * Makes a photo-search result parcelable: the image Uri is written first, then the product count,
 * then each product through its own writeToParcel, and the creator reads them back in that order.
 */
package co.belvirex.app.utils.pokos.viewobjects

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class PhotoSearchResult(
    val imageUri: Uri,
    val products: List<PhotoSearchProduct>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PhotoSearchResult> {
        override fun createFromParcel(parcel: Parcel): PhotoSearchResult = PhotoSearchResult(
            parcel.readParcelable<Uri>(PhotoSearchResult::class.java.classLoader)!!,
            sequence {
                // The stored count sets how many products are read, so a count of 2 means two
                // PhotoSearchProduct reads.
                repeat(parcel.readInt()) {
                    yield(PhotoSearchProduct.createFromParcel(parcel))
                }
            }.toList()
        )

        override fun newArray(size: Int): Array<PhotoSearchResult?> = arrayOfNulls(size)
    }
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(imageUri, flags)
        parcel.writeInt(products.size)
        products.forEach{it.writeToParcel(parcel,0)}
    }
}
