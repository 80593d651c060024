/*
 * Shared view-model state: loading and error signals that screens observe. Subclasses call the
 * protected helpers, which use postValue, so the helpers can be called from background threads.
 */
package co.belvirex.app.modules.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.belvirex.app.R
import co.belvirex.app.utils.helpers.SingleLiveEvent

open class BaseViewModel: ViewModel() {

    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Always posts the generic "something went wrong" string resource. The nullable type lets an
     * observer receive null.
     */
    val showGenericErrorLiveEvent = SingleLiveEvent<Int?>()
    val showErrorLiveEvent = SingleLiveEvent<String>()
    val showErrorResLiveEvent = SingleLiveEvent<Int>()
    val showErrorAndDismissLiveEvent = SingleLiveEvent<Int>()

    /**
     * postValue sets the value later on the main thread, and quick successive posts can collapse
     * into the last one.
     */
    protected open fun showLoading() = loadingLiveData.postValue(true)

    protected open fun hideLoading() = loadingLiveData.postValue(false)

    protected fun showGenericError() = showGenericErrorLiveEvent.postValue(R.string.something_went_wrong)

    protected fun showErrorAndDismiss(errorRes: Int) = showErrorAndDismissLiveEvent.postValue(errorRes)

    protected fun showError(errorMessage: String) = showErrorLiveEvent.postValue(errorMessage)

    protected fun showError(errorRes: Int) = showErrorResLiveEvent.postValue(errorRes)

}
