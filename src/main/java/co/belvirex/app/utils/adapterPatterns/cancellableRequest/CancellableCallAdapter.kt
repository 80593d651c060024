/*
 * Lets a Retrofit call, or no call at all when null, be cancelled.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import retrofit2.Call

class CancellableCallAdapter<T>(private val call: Call<T>?) : CancellableRequest {

    override fun cancel() {
        call?.cancel()
    }
}
