package co.belvirex.app.utils.extensions

import com.shopify.graphql.support.ID

/**
 * The Storefront id as the string the API gave, empty without an id
 */
fun ID?.toStorefrontIdString(): String = this?.toString().orEmpty()
