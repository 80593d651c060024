/*
 * Holds one product offer parsed by Gson from JSON. Each field is bound to a JSON key by
 * @SerializedName and marked @Expose, so it is still read when Gson is built to skip unexposed
 * fields.
 */
package co.belvirex.app.models.syte

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Prices come in two forms: as strings (price, originalPrice) and as doubles (floatPrice,
 * floatOriginalPrice). The nested original_data object maps to originalData. Every property is
 * non-null in Kotlin, but Gson sets fields by reflection, so a key missing from the JSON can leave
 * a field null at runtime.
 */
data class Ad(
    @SerializedName("bbCategories")
    @Expose
    val bbCategories: List<String>,

    @SerializedName("brand")
    @Expose
    val brand: String,

    @SerializedName("categories")
    @Expose
    val categories: List<String>,

    @SerializedName("description")
    @Expose
    val description: String,

    @SerializedName("floatOriginalPrice")
    @Expose
    val floatOriginalPrice: Double,

    @SerializedName("floatPrice")
    @Expose
    val floatPrice: Double,

    @SerializedName("id")
    @Expose
    val id: String,

    @SerializedName("imageUrl")
    @Expose
    val imageUrl: String,

    @SerializedName("merchant")
    @Expose
    val merchant: String,

    @SerializedName("offer")
    @Expose
    val offer: String,

    @SerializedName("originalPrice")
    @Expose
    val originalPrice: String,

    @SerializedName("original_data")
    @Expose
    val originalData: OriginalData,

    @SerializedName("price")
    @Expose
    val price: String,

    @SerializedName("similarityScore")
    @Expose
    val similarityScore: Double,

    @SerializedName("sku")
    @Expose
    val sku: String
)
