/*
 * Describes one detected object parsed by Gson. It holds box corners from the keys b0 and b1, a
 * center, a label, a gender, a catalog and a fallback flag.
 */
package co.belvirex.app.models.syte

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Offers is read as a plain string, not as an Offers object, so Gson does not parse its contents.
 * The coordinate lists have no fixed length enforced here.
 */
data class SyteObjectFound(
    @SerializedName("b0")
    @Expose
    val topLeftCornerCoordinates: List<Double>,

    @SerializedName("b1")
    @Expose
    val bottomRightCornerCoordinates: List<Double>,

    @SerializedName("catalog")
    @Expose
    val catalog: String,

    @SerializedName("center")
    @Expose
    val center: List<Double>,

    @SerializedName("fallback")
    @Expose
    val fallback: Boolean,

    @SerializedName("gender")
    @Expose
    val gender: String,

    @SerializedName("label")
    @Expose
    val label: String,

    @SerializedName("offers")
    @Expose
    val offers: String
)
