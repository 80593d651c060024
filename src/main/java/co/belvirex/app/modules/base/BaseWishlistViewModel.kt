/*
 * Adds wishlist error reporting to BaseViewModel. It turns a failure into a message string and
 * posts it on updateWishlistErrorLiveEvent. Strings come from the resource repository, which is
 * ResourceRepository unless another one is passed in.
 */
package co.belvirex.app.modules.base

import co.belvirex.app.R
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

open class BaseWishlistViewModel(
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseViewModel() {

    //region LiveEvents
    val updateWishlistErrorLiveEvent = SingleLiveEvent<String>()
    //endregion


    //region Protected Func
    protected fun sendUpdateWishlistErrorEvent(throwable: Throwable) {
        updateWishlistErrorLiveEvent.postValue(getWishlistError(throwable))
    }

    /**
     * The message is picked in this order: a UserException with messageRes gives that resource
     * string, otherwise its message; any other throwable, such as an IOException, gives the
     * generic wishlist error string.
     */
    protected fun getWishlistError(throwable: Throwable): String {
        val userException = throwable as? UserException
        return userException?.let { userExceptionNonNull ->
            userExceptionNonNull.messageRes?.let { errorRes ->
                resourceRepository.getString(errorRes)
            } ?: run {
                userExceptionNonNull.message
            }
        } ?: resourceRepository.getString(R.string.update_wish_list_error_dialog_message)
    }
    //endregion
}
