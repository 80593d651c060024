package co.belvirex.app.models.sailthru

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Wire keys are camelCase; renaming a property leaves its SerializedName key unchanged.
 */
data class CollectionViewUserVars(

    // Name of the collection/category
    @field:Expose
    @field:SerializedName("collectionTitle")
    val collectionTitle: String,

    // ID of the collection/category
    @field:Expose
    @field:SerializedName("collectionId")
    val collectionId: String

)
