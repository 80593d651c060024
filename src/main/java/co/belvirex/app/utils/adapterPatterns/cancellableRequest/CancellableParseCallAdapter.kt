/*
 * Starts the named Parse cloud function in the background as soon as it is constructed and hands
 * the result or ParseException to the callback. Cancelling only drops the callback, so the call
 * still runs but its outcome is ignored.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException

internal class CancellableParseCallAdapter(
    callName: String,
    params: HashMap<String, Any>,
    private var callback: ((HashMap<String, Any>?, Exception?) -> Unit)?
): CancellableRequest {
    init {
        ParseCloud.callFunctionInBackground<HashMap<String, Any>>(
            callName,
            params,
            object : FunctionCallback<HashMap<String, Any>> {
                override fun done(result: HashMap<String, Any>?, exception: ParseException?) {
                    callback?.invoke(result, exception)
                }
            })
    }

    override fun cancel() {
        callback = null
    }
}
