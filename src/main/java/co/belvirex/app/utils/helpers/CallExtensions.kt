package co.belvirex.app.utils.helpers

import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Enqueues the call and hands its body to [success], or the failure to [error]
 * ([AsyncException.CallCanceledException] for a cancelled call); [onFinished] runs after either.
 */
fun <T> Call<T>.runService(
    success: ((T) -> Unit)? = null,
    error: ((Throwable) -> Unit)? = null,
    onFinished: (() -> Unit)? = null
) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            when {
                !response.isSuccessful -> error?.invoke(HttpException(response))
                body == null -> error?.invoke(AsyncException.NullDataException("Empty response body"))
                else -> success?.invoke(body)
            }
            onFinished?.invoke()
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            error?.invoke(if (call.isCanceled) AsyncException.CallCanceledException else t)
            onFinished?.invoke()
        }
    })
}

/**
 * Enqueues the call without waiting for its result
 */
fun <T> runService(call: Call<T>) = call.runService()

/**
 * Enqueues the call and returns it, so that the caller can cancel it
 */
fun <T> Call<T>.runCall(success: (T) -> Unit, failure: (Throwable?) -> Unit): Call<T> {
    runService(success, failure)
    return this
}

// Same JVM signature as the extension form
@JvmName("runCallOf")
fun <T> runCall(call: Call<T>, success: (T) -> Unit, failure: (Throwable?) -> Unit): Call<T> =
    call.runCall(success, failure)
