package co.belvirex.app.utils.repositories.tapcartuser

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest

/**
 * The user's identity on the Belvirex server: the auth token that the Shopify customer is exchanged for
 */
interface BelvirexUserRepositoryInterface {

    val isUserIdentifiedLiveData: MutableLiveData<Boolean>

    var authToken: String?

    suspend fun identifyUser(): String?

    fun identifyUser(
        success: ((String) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableRequest

    fun clear()
}
