/*
 * Groups Intent construction in one object: blank intents, view-action intents and parsed
 * intent-scheme intents.
 */
package co.belvirex.app.utils.pokos

import android.content.Intent
import android.net.Uri

object IntentProvider {

    fun newIntent(): Intent {
        return Intent()
    }

    fun newViewIntent(uri: String?): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    }

    /**
     * Intent.parseUri throws URISyntaxException when the string is malformed.
     */
    fun newIntentFromIntentScheme(uri: String): Intent {
        return Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
    }
}
