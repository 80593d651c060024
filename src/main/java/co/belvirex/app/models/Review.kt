package co.belvirex.app.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Wraps a single review item
 */
@Parcelize
data class Review(
        val title: String,
        val user: String,
        val content: String,
        val score: Float,
        val verifiedBuyer: Boolean = false,
        val email: String? = null
) : Parcelable
