package co.belvirex.app.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Wraps a collection of reviews with product average, etc
 */
@Parcelize
data class ProductReview(
    val total: Int,
    val averageRating: Float,
    val reviews: List<Review>
) : Parcelable
