/*
 * Works out which configured application is active by matching the id stored in preferences
 * against the applications in the configuration's theme options. When no id is stored, it uses a
 * fixed default id instead.
 */
package co.belvirex.app.utils.repositories.appswitch

import co.belvirex.app.models.settings.themeoptions.Application
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.PreferencesHelper

object AppSwitchRepository: AppSwitchRepositoryInterface {
    override val euUnionAppTitle: String = "EU"

    override fun resetApplication() {
        PreferencesHelper.getInstance().logout()
    }

    override fun getApplications(): List<Application> {
        return BelvirexConfiguration.app?.settings?.themeOptions?.applications ?: listOf()
    }

    override fun getCurrentApplication(): Application? {
        val appId = PreferencesHelper.getInstance().appId

        // If the stored id matches no application, the lookup falls through to the default id and
        // then to the first listed application. An empty list gives null.
        return appId?.let { id ->
            getApplications().find { it.id == id }
        } ?: getApplications().find { it.id == "YOUR_DEFAULT_APP_ID" } ?: getApplications().firstOrNull()
    }

    override fun isCurrentApp(appId: String): Boolean {
        val currentAppId = PreferencesHelper.getInstance().appId

        // A missing or blank stored id stands for the default application
        return currentAppId == appId || (currentAppId.isNullOrBlank() && "YOUR_DEFAULT_APP_ID" == appId)
    }

    override fun getCurrentAppId(): String {
        val currentAppId = PreferencesHelper.getInstance().appId

        // Null and blank both map to the default id, the same rule that isCurrentApp applies.
        return if (currentAppId.isNullOrBlank()) {
            "YOUR_DEFAULT_APP_ID"
        } else {
            currentAppId
        }
    }


}
