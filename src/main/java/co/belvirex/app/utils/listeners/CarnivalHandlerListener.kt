/*
 * Adapts optional lambdas to the SailthruMobile result handler. Each result is passed to its
 * lambda when one was given and dropped otherwise.
 */
package co.belvirex.app.utils.listeners

import com.sailthru.mobile.sdk.SailthruMobile

class CarnivalHandlerListener<T>(
    private val success: ((T) -> Unit)? = null,
    private val failure: ((Error) -> Unit)? = null
) : SailthruMobile.SailthruMobileHandler<T> {

    override fun onSuccess(value: T) {
        success?.invoke(value)
    }

    override fun onFailure(error: Error) {
        failure?.invoke(error)
    }
}
