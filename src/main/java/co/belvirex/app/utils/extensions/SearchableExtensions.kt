/*
 * Runs an Algolia search asynchronously and maps the JSON reply onto the given class with Gson.
 * Errors go to an optional failure callback, and the library's Request handle is returned to the
 * caller.
 */
package co.belvirex.app.utils.extensions

import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.CompletionHandler
import com.algolia.search.saas.Query
import com.algolia.search.saas.Request
import com.algolia.search.saas.Searchable
import com.google.gson.Gson

import org.json.JSONObject

fun <T> Searchable.searchAsync(
    query: Query? = null,
    classOfT: Class<T>,
    success: (response: T) -> Unit,
    failure: ((error: Throwable) -> Unit)? = null
): Request {
    return searchAsync(query, object : CompletionHandler {
        override fun requestCompleted(content: JSONObject?, error: AlgoliaException?) {
            // A search error stops here; with no failure callback it is dropped.
            if (error != null) {
                failure?.invoke(error)
                return
            }

            // Exceptions thrown by success itself also reach failure, since success runs inside
            // this try.
            try {
                val response = Gson().fromJson(
                    content.toString(),
                    classOfT
                )
                success(response)
            } catch (ex: Exception) {
                failure?.invoke(ex)
            }
        }
    })
}
