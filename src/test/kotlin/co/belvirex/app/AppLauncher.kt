package co.belvirex.app

import android.content.Intent
import android.net.Uri
import co.belvirex.backend.LocalBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (see the README): the host's part only. Starts the local back end, points the app at it,
 * launches the manifest's launcher activity (or a VIEW intent of -Dapp.url) and prints what the app opened.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun start() {
        // use stops the back end once launch returns.
        LocalBackend().start().use {
            val app = AppHost.application
            val url = System.getProperty("app.url")
            // A blank or absent app.url opens the launcher activity. The !! fails if the manifest
            // declares none.
            val intent = if (url.isNullOrBlank()) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            else Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
            println("Belvirex: ${AppHost.launch(intent)}")
        }
    }
}
