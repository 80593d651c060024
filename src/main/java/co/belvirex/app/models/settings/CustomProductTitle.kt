/*
 * Names a metafield by namespace and key, both nullable, as a Gson settings model.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CustomProductTitle(
    @SerializedName("metafieldNamespace") @Expose val metafieldNamespace: String?,
    @SerializedName("metafieldKey") @Expose val metafieldKey: String?,
)
