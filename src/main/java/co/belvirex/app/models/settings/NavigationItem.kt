/*
 * Represents a navigation menu entry that may nest further entries, filled by Gson from JSON and
 * passed between Android components as a Parcelable. The parcel constructor and writeToParcel must
 * keep the same field order: title, imageUrl, collectionId, subItems, isTitleHidden. Nested
 * subItems are written and read recursively through CREATOR.
 */
package co.belvirex.app.models.settings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NavigationItem : Parcelable {
    @SerializedName("isTitleHidden")
    @Expose
    var isTitleHidden: Boolean? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("image")
    @Expose
    var imageUrl: String? = null

    @SerializedName("collectionId")
    @Expose
    var collectionId: Long? = null

    @SerializedName("items")
    @Expose
    var subItems: List<NavigationItem>? = null

    /**
     * A title shows unless isTitleHidden is explicitly true, so a null value from an absent key
     * still shows it.
     */
    val showTitle: Boolean
        get() = isTitleHidden != true

    constructor()

    /**
     * Leaves isTitleHidden null, so showTitle is true.
     */
    constructor(
        title: String?,
        imageUrl: String?,
        collectionId: Long?,
        subItems: List<NavigationItem>?,
    ) {
        this.title = title
        this.imageUrl = imageUrl
        this.collectionId = collectionId
        this.subItems = subItems
    }

    constructor(parcel: Parcel) {
        title = parcel.readString()
        imageUrl = parcel.readString()
        // A null written by writeValue reads back as null, and the safe cast keeps it nullable.
        collectionId = parcel.readValue(Long::class.java.classLoader) as? Long
        subItems = parcel.createTypedArrayList(CREATOR)
        isTitleHidden = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        parcel.writeValue(collectionId)
        parcel.writeTypedList(subItems)
        parcel.writeValue(isTitleHidden)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavigationItem> {
        override fun createFromParcel(parcel: Parcel): NavigationItem {
            return NavigationItem(parcel)
        }

        override fun newArray(size: Int): Array<NavigationItem?> {
            return arrayOfNulls(size)
        }
    }
}
