package co.belvirex.app.utils.repositories.appstartup

import kotlinx.coroutines.CoroutineScope

interface AppStartUpRepositoryInterface {

    /**
     * Loads what the app needs to run (the app configuration and the shop) and starts what depends on it;
     * throws when it cannot be loaded
     */
    suspend fun initialize(scope: CoroutineScope, notificationId: String?)
}
