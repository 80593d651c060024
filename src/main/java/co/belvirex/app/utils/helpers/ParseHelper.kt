/*
 * Names Parse Cloud functions and provides a suspend wrapper that calls one by name and resumes
 * with its result.
 */
package co.belvirex.app.utils.helpers

import com.parse.FunctionCallback
import com.parse.ParseCloud

object ParseHelper {
    const val GET_APP = "mobile_getApp"
    const val IDENTIFY_USER_TO_DEVICE = "mobile_identifyUserToDevice"
    const val REGISTER_DEVICE = "mobile_registerDevice"
    const val GET_NOTIFICATIONS = "mobile_getNotifications"
    const val GET_RECHARGE_PRODUCTS = "integrations_recharge_getProducts"

    /**
     * A non-null callback error is passed to failure and otherwise the result goes to success;
     * params default to an empty map for functions that take no arguments.
     */
    suspend fun <T> callFunctionInBackground(name: String, params: Map<String, Any> = emptyMap()): T {
        // Request to Parse is wrapped in coroutine
        return SuspendAsyncHelper.runAsSuspendAsync { success, failure ->
            ParseCloud.callFunctionInBackground(name, params, FunctionCallback<T> { result, e ->
                if (e != null) failure(e) else success(result)
            })
        }
    }
}
