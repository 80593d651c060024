/*
 * Parcelable search input, either an image URL or photo results that were already fetched, with an
 * optional view source. Each variant writes its fields in a fixed order, and its CREATOR reads
 * them back in that same order, so the write and read code must change together.
 */
package co.belvirex.app.utils.sealeds

import android.os.Parcel
import android.os.Parcelable

import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchResult

import com.belvirex.tracker.events.ProductViewSource

sealed class PhotoSearchData : Parcelable {
    class ImageUrl(val imageUrl: String) : PhotoSearchData() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(imageUrl)
        }

        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<ImageUrl> {
                override fun createFromParcel(parcel: Parcel): ImageUrl {
                    // The non-null assertion holds because writeToParcel always writes the URL,
                    // which is non-null.
                    return ImageUrl(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ImageUrl?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    class PhotoResults(val photoSearchResult: PhotoSearchResult, val source: ProductViewSource?): PhotoSearchData() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The result is written first, with flags 0, so createFromParcel must read it before
            // the source flag.
            photoSearchResult.writeToParcel(parcel, 0)
            // a leading flag marks whether the optional source follows
            if (source != null) {
                parcel.writeInt(1)
                // The enum is stored by its name and restored with valueOf, which throws
                // IllegalArgumentException for a name that no constant has.
                parcel.writeString(source.name)
            } else {
                parcel.writeInt(0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<PhotoResults> {
                override fun createFromParcel(parcel: Parcel): PhotoResults {
                    return PhotoResults(
                        PhotoSearchResult.CREATOR.createFromParcel(parcel), if (parcel.readInt() != 0) {
                        ProductViewSource.valueOf(parcel.readString()!!)
                    } else {
                        null
                    })
                }

                override fun newArray(size: Int): Array<PhotoResults?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
