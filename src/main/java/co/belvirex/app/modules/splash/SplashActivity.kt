/*
 * Shows the startup screen while its view model prepares the app, then opens the main or
 * onboarding screen and closes itself. Observers are set before init so that results posted during
 * startup are delivered. Each start path copies a string map of next-screen values into the launch
 * intent as extras. If a link arrives through onNewIntent in the meantime, the same view model
 * parses it and its map is used instead. A failed startup only logs and shows a toast, leaving
 * this screen open.
 */
package co.belvirex.app.modules.splash

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.R
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.utilities.Logger
import co.belvirex.utilities.enums.AddressableActivities

class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by lazy {
        getViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupObservers()
        viewModel.init(intent)
    }

    // What a link that arrives while the app starts points to, for the next screen
    private var newIntentData: HashMap<String, String>? = null

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        newIntentData = viewModel.processIntent(intent)
    }

    private fun setupObservers() {
        setupObserver(viewModel.startMainSingleEvent to ::startMain)
        setupObserver(viewModel.noInternetSingleEvent to ::noInternetToast)
        setupObserver(viewModel.startOnboardingSingleEvent to ::startOnboarding)
    }

    private fun noInternetToast(ex: Throwable) {
        Logger.logWarning(
            tag = "queryApplication",
            message = ex.message ?: "Error while calling queryApplication: $ex"
        )
        Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show()
    }

    private fun startMain(data: HashMap<String, String>) {
        val intent = AddressableActivities.MAIN_ACTIVITY
            .getIntentFor(packageName)
            .apply {
                // Brings an existing main screen to the top and clears the screens above it,
                // instead of stacking a second copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        startWithBlocksData(intent, data)
    }

    private fun startOnboarding(data: HashMap<String, String>) {
        val intent = AddressableActivities.ONBOARDING_ACTIVITY
            .getIntentFor(packageName)
        startWithBlocksData(intent, data)
    }

    private fun startWithBlocksData(intent: Intent, blocksData: HashMap<String, String>) {
        // Once onNewIntent has run, its map is used even when it is empty, and the event's map is
        // dropped.
        val data = newIntentData ?: blocksData
        data.keys.forEach {
            intent.putExtra(it, data[it])
        }
        startActivity(intent)
        finish()
    }
}
