/*
 * Opens an in-app web view for a URL, with an optional fixed title or a title taken from the
 * loaded page.
 */
package co.belvirex.app.utils.navigation

import android.content.Context
import co.belvirex.app.utils.helpers.CustomWebViewParamsHelper
import co.belvirex.utilities.enums.AddressableActivities

object WebViewNavigator {

    fun openWebViewActivity(
        context: Context,
        url: String,
        title: String? = null,
        showPageTitleFromLoadedUrl: Boolean = false
    ) {
        context.startActivity(
            AddressableActivities.WEBVIEW_ACTIVITY.getIntentFor(context.packageName).apply {
                putExtra("url", url)
                putExtra("title", title)
                putExtra("showPageTitle", showPageTitleFromLoadedUrl)
            }
        )
    }

    /**
     * Suspends while CustomWebViewParamsHelper rewrites the URL, so it must run in a coroutine.
     * The activity starts only once the rewritten URL is ready.
     */
    suspend fun openWebViewWithCustomParams(
        context: Context,
        url: String,
        title: String? = null,
        showPageTitleFromLoadedUrl: Boolean = false
    ) {
        val urlWithParams = CustomWebViewParamsHelper().urlWithCustomParams(url)

        openWebViewActivity(context, urlWithParams, title, showPageTitleFromLoadedUrl)
    }
}
