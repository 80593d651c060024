/*
 * Appends query parameters to a web page URL, taken from the first theme-options entry whose URL
 * is a prefix of it. urlWithCustomParams finds the entry and asks paramValue for each parameter's
 * value, which comes from the user repository for the customer-id type and is null for any other
 * type.
 */
package co.belvirex.app.utils.helpers

import android.net.Uri
import co.belvirex.app.models.settings.CustomWebViewParam
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface

/**
 * Adds to a web page's URL the query parameters the theme options ask for that page
 */
class CustomWebViewParamsHelper(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val userRepository: UserRepositoryInterface = UserRepository
) {

    suspend fun urlWithCustomParams(url: String): String {
        // A null anywhere along this chain, or no matching entry, returns url unchanged; when
        // several prefixes match, the first entry in the list wins.
        val params = belvirexConfiguration.settings?.themeOptions?.customWebviewParams
            ?.firstOrNull { urlAndParam -> urlAndParam.url?.let { url.startsWith(it) } == true }
            ?.params
            ?: return url

        // Uri.Builder keeps the query the URL already has and adds the new pairs after it,
        // encoding them.
        val builder = Uri.parse(url).buildUpon()
        params.forEach { param ->
            val key = param.key ?: return@forEach
            // A parameter with a null key or a null value adds nothing.
            paramValue(param)?.let { builder.appendQueryParameter(key, it) }
        }
        return builder.build().toString()
    }

    private suspend fun paramValue(param: CustomWebViewParam): String? = when (param.type) {
        CustomWebViewParam.CUSTOMER_ID_TYPE -> userRepository.getUserId()
        else -> null
    }
}
