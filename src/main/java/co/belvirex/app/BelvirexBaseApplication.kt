/*
 * Application subclass that publishes itself as a static instance in onCreate, then starts the
 * Parse, Sailthru and Bugsnag clients in that order. The instance is assigned before any setup
 * runs. Glide's caches are trimmed on memory pressure, and the database is built only on first
 * access.
 */
package co.belvirex.app

import android.app.Application
import co.belvirex.app.models.ParseApp
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.extensions.setHttpInterceptor
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.sailthru.Sailthru
import co.belvirex.datamodel.AppDatabase
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.bumptech.glide.Glide
import com.parse.Parse
import com.parse.ParseObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient

class BelvirexBaseApplication : Application() {

    /**
     * Coroutine scope for app-wide operations that should be tied to application lifecycle,
     * used by the database
     */
    private val applicationScope = CoroutineScope(SupervisorJob())

    override fun onCreate() {
        super.onCreate()
        instance = this
        setupParse()
        setupSailthru()
        setupBugsnag()
    }
    /**
     * The Parse server holds the app's configuration and its Cloud Functions
     */
    private fun setupParse() {
        // Parse requires subclasses to be registered before initialize, or queries return plain
        // ParseObject instances.
        ParseObject.registerSubclass(ParseApp::class.java)
        Parse.initialize(
            Parse.Configuration.Builder(this)
                .applicationId(ConfigDataSource.parseApplicationId)
                .server(ConfigDataSource.parseServer)
                .clientBuilder(OkHttpClient.Builder().setHttpInterceptor())
                .build()
        )
    }

    private fun setupSailthru() {
        Sailthru.init()
    }

    private fun setupBugsnag() {
        val config = Configuration.load(this)

        // Runs for each error event before it is sent, adding the current app id, app name and
        // fixed version labels.
        config.addOnError { event ->
            event.addMetadata(
                "Belvirex App",
                "appId",
                AppSwitchRepository.getCurrentAppId()
            )
            event.addMetadata(
                "Belvirex App",
                "name",
                getString(R.string.app_name)
            )
            event.addMetadata(
                "Belvirex App",
                "internalVersion",
                "Panama 1.6.0"
            )
            event.addMetadata(
                "Belvirex App",
                "appStoreVersion",
                "4.0 (136)"
            )
            // Returning true keeps the event; returning false would discard it.
            true
        }

        config.appVersion = "3.6.0"
        // versionCode is deprecated in this Bugsnag API, so the warning is silenced.
        @Suppress("DEPRECATION")
        config.versionCode = 160

        // Stack frames from these packages are marked as in-project in reports.
        config.projectPackages = setOf(
            "co.belvirex.app",
            "com.belvirex.tracker",
            "co.belvirex.app.id_k3CdGB6fSj"
        )

        // All config changes must come before this call, which starts reporting with them.
        Bugsnag.start(this, config)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this).trimMemory(level)
    }

    /**
     * Built on first access, not in onCreate; lazy's default synchronization ensures a single
     * instance.
     */
    val db by lazy { AppDatabase.buildDatabase(this, applicationScope) }

    companion object {
        /**
         * Reading this before onCreate runs throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BelvirexBaseApplication
            private set
    }
}
