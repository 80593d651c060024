package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.extensions.containsAny
import com.shopify.buy3.Storefront

/**
 * Storefront Image Extensions for Belvirex
 */

/**
 * Gets the image url resized by the Shopify CDN to [size] pixels wide ("image.jpg?v=1" -> "image_400x.jpg?v=1")
 */
fun Storefront.Image.urlWithSize(size: Int): String? = (originalSrc ?: transformedSrc)?.let { url ->
    val path = url.substringBefore('?')
    val query = url.substring(path.length)
    val extensionIndex = path.lastIndexOf('.')
    if (extensionIndex <= path.lastIndexOf('/')) {
        url
    } else {
        "${path.substring(0, extensionIndex)}_${size}x${path.substring(extensionIndex)}$query"
    }
}

/**
 * Gets the image url, resized when [size] is given, if the image shows the plus size model
 */
fun Storefront.Image.getPlusSizeImageUrl(size: Int?): String? =
    if (altText.containsAny(*ShopifyConstants.plusSizeKeywords, ignoreCase = true)) {
        size?.let { urlWithSize(it) } ?: transformedSrc ?: originalSrc
    } else {
        null
    }
