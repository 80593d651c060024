/*
 * Holds one unparsed product page block as Gson JSON objects and offers typed lookups into its
 * features and metadata. A missing object or key gives null, an empty list or the caller's
 * default. A value that is present but of the wrong JSON kind, or an explicit JSON null, makes
 * Gson's as* conversion throw.
 */
package co.belvirex.app.productdetailsmodels.models.rawblocks

import com.google.gson.JsonObject

data class RawPDPBlock (
    val type: RawPDPBlockType? = null,
    val features: JsonObject? = null,
    val metadata: JsonObject? = null,
    val tags: List<String>? = null,
) {
    fun getFromMetadata(key: String) = metadata?.get(key)?.asString
    fun getFromFeatures(key: String): String? = features?.get(key)?.asString
    fun getFromFeaturesAsBoolean(key: String, default: Boolean): Boolean = features?.get(key)?.asBoolean ?: default
    /**
     * Reads from the nested "vendor" entry in metadata; if that entry is absent or is not a JSON
     * object, the safe cast yields null.
     */
    fun getFromVendor(key: String): String? = (metadata?.get("vendor") as? JsonObject)?.get(key)?.asString
    fun getFromMetadataAsListOfStrings(key: String): List<String> = metadata?.get(key)?.asJsonArray?.map { it.asString } ?: emptyList()
    fun getFromMetadataAsListOfObjects(key: String): List<JsonObject> = metadata?.get(key)?.asJsonArray?.map { it.asJsonObject} ?: emptyList()
    fun getFromMetadataAsBoolean(key: String, default: Boolean): Boolean = metadata?.get(key)?.asBoolean ?: default
    fun getFromMetadataAsFloat(key: String) = metadata?.get(key)?.asFloat
    fun getFromMetadataAsJsonObject(key: String) = metadata?.get(key)?.asJsonObject
}
