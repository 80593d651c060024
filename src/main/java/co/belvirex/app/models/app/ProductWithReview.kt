/*
 * Pairs a Storefront product with its review and makes the pair Parcelable by hand: the product is
 * written as a Serializable, then the review appends its own fields after it.
 */
package co.belvirex.app.models.app

import android.os.Parcel
import android.os.Parcelable

import co.belvirex.app.models.ProductReview

import com.shopify.buy3.Storefront

import kotlinx.parcelize.parcelableCreator

data class ProductWithReview(
    val product: Storefront.Product,
    val productReview: ProductReview
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(product)
        // createFromParcel reads back in this same order, so the product must be written before
        // the review.
        productReview.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductWithReview> {
        override fun createFromParcel(parcel: Parcel): ProductWithReview {
            return ProductWithReview(
                parcel.readSerializable() as Storefront.Product,
                parcelableCreator<ProductReview>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ProductWithReview?> {
            return arrayOfNulls(size)
        }
    }
}
