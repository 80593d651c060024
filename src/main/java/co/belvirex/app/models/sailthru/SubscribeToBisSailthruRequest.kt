/*
 * Gson request body for a Sailthru subscription call. All six properties are non-null and exposed,
 * so serialization always writes every key.
 */
package co.belvirex.app.models.sailthru

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The key property is written under the JSON name a, not key.
 */
data class SubscribeToBisSailthruRequest(

    @field:Expose
    @field:SerializedName("a")
    val key: String,

    @field:Expose
    @field:SerializedName("email")
    val email: String,

    @field:Expose
    @field:SerializedName("subscribe")
    val subscribe: Boolean,

    @field:Expose
    @field:SerializedName("gender")
    val gender: String,

    @field:Expose
    @field:SerializedName("variant_id")
    val variantId: String,

    @field:Expose
    @field:SerializedName("source")
    val source: String

)
