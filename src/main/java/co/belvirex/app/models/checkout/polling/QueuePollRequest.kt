/*
 * Gson request body for a queue poll, pairing a query string with variables that carry the queue
 * token.
 */
package co.belvirex.app.models.checkout.polling

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class QueuePollRequest(
    @Expose @SerializedName("query") val query: String,
    @Expose @SerializedName("variables") val variables: QueuePollTokenVariable,
)
