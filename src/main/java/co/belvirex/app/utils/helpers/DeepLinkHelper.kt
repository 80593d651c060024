package co.belvirex.app.utils.helpers

import android.content.Intent
import android.net.Uri
import co.belvirex.app.utils.sailthru.Sailthru
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

/**
 * Collaborators default to the shared singletons; pass other implementations to replace them.
 */
class DeepLinkHelper(
    private val logger: LogInterface = Logger,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val urlUtil: UrlUtilInterface = UrlUtilWrapper,
) {

    companion object {
        private const val DEEPLINK_COLLECTIONS = "collections"
        private const val DEEPLINK_PRODUCTS = "products"
        private const val DEEPLINK_VARIANTS = "variants"
        private const val APPSFLYER_DEEPLINK = "af_deeplink"
        private const val APPSFLYER_DEEPLINK_VALUE = "deep_link_value"
    }

    /**
     * Validate the DeepLink & resolve its value into a [ResolvedDeepLink]
     *
     * @param intent System provided [Intent] instance
     * @return Resolved result of the DeepLink
     */
    fun validateDeepLink(intent: Intent): ResolvedDeepLink? {
        var resolvedDeepLink: ResolvedDeepLink? = null
        // With no data URI the result stays null. The checks run in order, so an https link on the
        // Sailthru host is handled as Sailthru even if it also contains the AppsFlyer marker.
        intent.data?.also { uri ->
            when {
                // Handle SailThru DeepLink via SDK
                isSailthruLinkIntent(intent) -> resolvedDeepLink = handleNativeAppLink(Sailthru.getInstance()?.handleSailthruLink(uri))

                // Handle AppsFlyer Vanilla DeepLink
                isAppsFlyerIntent(intent) -> resolvedDeepLink = handleAppsFlyerDeepLink(uri)

                // Handle native app DeepLink
                else -> resolvedDeepLink = handleNativeAppLink(uri)
            }
        }
        return resolvedDeepLink
    }

    /**
     * Processes the native application deep link and extracts relevant information.
     *
     * @param uri The deep link URI to be processed.
     * @return A ResolvedDeepLink object containing the extracted information.
     */
    fun handleNativeAppLink(uri: Uri?): ResolvedDeepLink? {
        return uri?.let {
            val link = it.pathSegments
            // Used as the handle; null when the URI has no path.
            val linkHandle = it.lastPathSegment
            val isProduct = link.contains(DEEPLINK_PRODUCTS)
            // Products win over collections, so /collections/shoes/products/boot resolves to a
            // Product with handle "boot".
            val isCollection = link.contains(DEEPLINK_COLLECTIONS) && !isProduct
            val deepLinkUrl = it.toString()

            when {
                isProduct -> ResolvedDeepLink.Product(
                    productHandle = linkHandle,
                    variantId = it.getQueryParameter(DEEPLINK_VARIANTS)
                )
                isCollection -> ResolvedDeepLink.Collection(collectionHandle = linkHandle)
                // Anything else becomes a Url only if the whole URI string passes the URL check;
                // otherwise the result is null.
                isValidUrl(deepLinkUrl) -> ResolvedDeepLink.Url(deepLinkUrl)
                else -> null
            }
        }
    }

    /**
     * Processes the AppsFlyer deep link and extracts relevant information.
     *
     * @param uri The deep link URI to be processed.
     * @return A ResolvedDeepLink object containing the extracted information.
     */
    fun handleAppsFlyerDeepLink(uri: Uri?): ResolvedDeepLink? {
        return uri?.let {
            val deepLinkUrl = it.toString()
            // Only used in the debug log below.
            val appsFlyerScheme = "${it.scheme}/${it.authority}"
            val appsFlyerQueryParameterNames = it.queryParameterNames

            // Log AppsFlyer details
            logger.logDebug(
                Logger.run { this@DeepLinkHelper.TAG },
                "AppsFlyer Vanilla DeepLink UriScheme: $appsFlyerScheme"
            )
            logger.logDebug(
                Logger.run { this@DeepLinkHelper.TAG },
                "AppsFlyer Vanilla DeepLink available query parameters: $appsFlyerQueryParameterNames"
            )

            val deepLinkValue = it.getQueryParameter(APPSFLYER_DEEPLINK_VALUE)
            // For example, "products/123" splits into ["products", "123"]. A missing parameter
            // gives a null list, so neither the product nor the collection check matches.
            val deepLinkAppsFlyerValue = deepLinkValue?.split("/")

            // Product is checked before collection, so a value that passes both resolves to a
            // Product.
            val isProduct =
                validateDeepLinkParts(deepLinkAppsFlyerValue, targetPathKey = DEEPLINK_PRODUCTS)
            val isCollection =
                validateDeepLinkParts(deepLinkAppsFlyerValue, targetPathKey = DEEPLINK_COLLECTIONS)

            when {
                isProduct -> {
                    ResolvedDeepLink.Product(
                        productId = rawIdHelper.toProductId(deepLinkAppsFlyerValue?.lastOrNull().orEmpty()),
                    )
                }

                isCollection -> {
                    ResolvedDeepLink.Collection(
                        collectionId = rawIdHelper.toCollectionId(deepLinkAppsFlyerValue?.lastOrNull().orEmpty()),
                    )
                }

                // The whole parameter value is checked, not the incoming URI.
                isValidUrl(deepLinkValue.orEmpty()) -> {
                    ResolvedDeepLink.Url(
                        url = deepLinkValue.orEmpty(),
                    )
                }

                else -> null
            }
        }
    }

    /**
     * Checks if the provided String is a valid Web URL link
     *
     * @param url URL link to be checked
     * @return If the provided URL is a valid Web URL, return true
     */
    fun isValidUrl(url: String): Boolean {
        return urlUtil.isValidUrl(url)
    }

    /**
     * Checks if the provided Intent instance has a SailThru DeepLink
     *
     * @param intent System provided [Intent] instance
     * @return If the provide Intent contains a SailThru DeepLink, return true
     */
    fun isSailthruLinkIntent(intent: Intent): Boolean {
        // Requires a VIEW action, the https scheme and exactly this host.
        return intent.action == Intent.ACTION_VIEW
                && intent.scheme != null && intent.scheme == "https"
                && intent.data?.host?.isNotBlank() == true
                && intent.data?.host == "link.storefront.example"
    }

    fun isAppsFlyerIntent(intent: Intent): Boolean {
        // Substring match on the whole URI, so the marker counts anywhere in the path, a query key
        // or a query value.
        return intent.action == Intent.ACTION_VIEW && intent.data?.toString()?.contains(
            APPSFLYER_DEEPLINK
        ) == true
    }

    /**
     * Validate if the provided deepLinkParts list contains the path to the provided target
     *
     * @param deepLinkParts List of deepLink parts to validate
     * @param targetPathKey Targeted path to be presented int he deepLinkParts list
     * @return If the provided deepLinkParts list contains the path to the provided target, return true
     */
    fun validateDeepLinkParts(deepLinkParts: List<String>?, targetPathKey: String): Boolean {
        // A null or empty list, or an empty first part, gives false.
        return (deepLinkParts?.let {
            // The first part only needs to occur inside the key, so "product" matches "products"
            // and "col" matches "collections".
            it.size > 0 && it[0].isNotEmpty() && targetPathKey.contains(it[0])
        } ?: false)
    }

}
