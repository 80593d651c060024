/*
 * Mutable cart item holder whose fields all default to null.
 */
package co.belvirex.app.models

import java.util.HashMap

data class DeserializedCartItemRepresentation(var id: String? = null, var quantity: Int? = null, var customAttributes: HashMap<String, String>? = null)
