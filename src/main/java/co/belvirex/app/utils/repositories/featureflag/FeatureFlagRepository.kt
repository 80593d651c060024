/*
 * Returns a tracker analytics manager only when the app configuration's insightsTracker access
 * flag passes the orFalse check, and null otherwise.
 */
package co.belvirex.app.utils.repositories.featureflag

import co.belvirex.app.analytics.managers.BelvirexTrackerAnalyticsManager
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.orFalse

object FeatureFlagRepository : FeatureFlagRepositoryInterface {

    override fun getBelvirexTrackerIfEnabled(): BelvirexTrackerAnalyticsManager? {
        return if (BelvirexConfiguration.app?.access?.insightsTracker.orFalse())
            // Each call builds a new manager instance rather than reusing one.
            BelvirexTrackerAnalyticsManager("https://ingestion.analytics.example/")
        else null
    }
}
