/*
 * Contract that yields the tracker analytics manager, or null when it is not available.
 */
package co.belvirex.app.utils.repositories.featureflag

import co.belvirex.app.analytics.managers.BelvirexTrackerAnalyticsManager

interface FeatureFlagRepositoryInterface {
    fun getBelvirexTrackerIfEnabled(): BelvirexTrackerAnalyticsManager?
}
