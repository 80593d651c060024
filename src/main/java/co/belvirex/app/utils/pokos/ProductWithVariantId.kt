/*
 * Pairs a Storefront product with a variant id, made Parcelable through code that @Parcelize
 * generates.
 */
package co.belvirex.app.utils.pokos

import android.os.Parcelable
import com.shopify.buy3.Storefront
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductWithVariantId (
    val product: Storefront.Product,
    val variantId: String
) : Parcelable
