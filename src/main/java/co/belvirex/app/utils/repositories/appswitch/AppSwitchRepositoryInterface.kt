package co.belvirex.app.utils.repositories.appswitch

import co.belvirex.app.models.settings.themeoptions.Application

/**
 * getCurrentApplication may return null while getCurrentAppId never does, so the two can disagree
 * when no configured application matches.
 */
interface AppSwitchRepositoryInterface {

    val euUnionAppTitle: String
    /**
     * Resets the currently selected application
     */
    fun resetApplication()

    /**
     * Retrieves the configuration of all applications from the current theme options
     */
    fun getApplications(): List<Application>

    /**
     * Retrieves the configuration of the currently selected application from the current theme options
     */
    fun getCurrentApplication(): Application?

    /**
     * Indicates if the specified appID is the current application's appId
     */
    fun isCurrentApp(appId: String): Boolean

    /**
     * Gets the current app ID
     */
    fun getCurrentAppId(): String
}
