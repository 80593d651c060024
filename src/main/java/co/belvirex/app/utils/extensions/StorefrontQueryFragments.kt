/*
 * Builds the selections for Shopify Storefront GraphQL queries with the buy3 query builders. The
 * public fragments for checkout, customer, order and product are built from private ones for
 * money, images, mailing addresses and metafields, so each of those types selects the same fields
 * everywhere. Each connection is capped with first(n) using the limits below. Metafields are
 * selected under aliases, so several of them can sit on one object under separate response keys.
 */
package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.repositories.metafield.MetafieldRepository
import com.shopify.buy3.Storefront

/**
 * The Storefront fields the app reads, by type, to select in queries
 */

private const val PRODUCT_VARIANTS_LIMIT = 100
/**
 * These are the page sizes passed to first(n); items past these counts are not fetched.
 */
private const val PRODUCT_IMAGES_LIMIT = 50
private const val PRODUCT_MEDIA_LIMIT = 20
private const val PRODUCT_COLLECTIONS_LIMIT = 50
/**
 * The line item count is passed through ShopifyHelper.requestLimit rather than used directly.
 */
private const val CHECKOUT_LINE_ITEMS_LIMIT = 250
private const val CHECKOUT_DISCOUNTS_LIMIT = 10
private const val CUSTOMER_ADDRESSES_LIMIT = 10

/**
 * The checkout as the app keeps it (see asCheckout)
 */
fun fragmentForCheckout(query: Storefront.CheckoutQuery) {
    // The selections match what asCheckout reads. The checkout's discount applications and each
    // line item's discount allocations both select the discount code, which lets asDiscount sum
    // the allocations of each code. Shipping lines and rates select handle, title and price for
    // asShippingRate. Line item images select both originalSrc and transformedSrc, because
    // asLineItem prefers the transformed one and falls back to the original.
    query
        .webUrl()
        .ready()
        .email()
        .requiresShipping()
        .shippingAddress { it.fragmentForMailingAddress() }
        .shippingLine { rate -> rate.handle().title().priceV2 { it.fragmentForMoney() } }
        .availableShippingRates { rates -> rates.ready().shippingRates { rate -> rate.handle().title().priceV2 { it.fragmentForMoney() } } }
        .discountApplications({ it.first(CHECKOUT_DISCOUNTS_LIMIT) }) { connection ->
            connection.edges { edge -> edge.node { it.onDiscountCodeApplication { code -> code.code().applicable() } } }
        }
        .appliedGiftCards { giftCard -> giftCard.lastCharacters().amountUsedV2 { it.fragmentForMoney() } }
        .lineItems({ it.first(ShopifyHelper.requestLimit(CHECKOUT_LINE_ITEMS_LIMIT)) }) { connection ->
            connection.edges { edge ->
                edge.node { lineItem ->
                    lineItem
                        .title()
                        .quantity()
                        .variant { variant ->
                            variant
                                .priceV2 { it.fragmentForMoney() }
                                .image { it.altText().originalSrc().transformedSrc() }
                        }
                        .discountAllocations { allocation ->
                            allocation
                                .allocatedAmount { it.fragmentForMoney() }
                                .discountApplication { it.onDiscountCodeApplication { code -> code.code() } }
                        }
                }
            }
        }
        .totalPriceV2 { it.fragmentForMoney() }
        .subtotalPriceV2 { it.fragmentForMoney() }
        .totalTaxV2 { it.fragmentForMoney() }
        .paymentDueV2 { it.fragmentForMoney() }
}

/**
 * Selects the same field, message and code trio as the customer error fragment.
 */
fun fragmentForError(query: Storefront.CheckoutUserErrorQuery) {
    query.field().message().code()
}

/**
 * The customer of a signed in user, with the addresses its checkouts are prefilled from
 */
fun Storefront.CustomerQuery.fragmentForCustomer() {
    // Starts from the fields an account creation returns, so a full customer is always a superset
    // of a newly created one.
    fragmentToCreateCustomer()
    // The default address and up to CUSTOMER_ADDRESSES_LIMIT other addresses all use the same
    // mailing address fields.
    phone()
        .defaultAddress { it.fragmentForMailingAddress() }
        .addresses({ it.first(CUSTOMER_ADDRESSES_LIMIT) }) { connection ->
            connection.edges { edge -> edge.node { it.fragmentForMailingAddress() } }
        }
}

/**
 * The customer an account creation returns
 */
fun Storefront.CustomerQuery.fragmentToCreateCustomer() {
    id().email().firstName().lastName()
}

fun Storefront.CustomerUserErrorQuery.fragmentForCustomerUserError() {
    // Selects field, message and code; getMessageRes chooses the sign-in message from the code.
    field().message().code()
}

fun Storefront.CustomerAccessTokenQuery.fragmentForToken() {
    // Selects the token together with its expiry time.
    accessToken().expiresAt()
}

fun Storefront.OrderQuery.fragmentForOrder() {
    // Selects only summary fields of the order; no line items are requested.
    name()
        .orderNumber()
        .processedAt()
        .email()
        .statusUrl()
        .totalPriceV2 { it.fragmentForMoney() }
}

/**
 * A variant with its product, and the [requiredMetafields] of the variant
 */
fun fragmentForStandardProductVariant(query: Storefront.ProductVariantQuery, requiredMetafields: List<Metafield>?) {
    // The extra metafields go on the variant only. Its product is selected with null, so the
    // product gets just the custom title metafield.
    fragmentForVariant(query, requiredMetafields)
    query.product { fragmentForStandardProduct(it, null) }
}

/**
 * A product as the app shows it: options, variants, images, videos, collections, the custom title metafield
 * and the [requiredMetafields]
 */
fun fragmentForStandardProduct(query: Storefront.ProductQuery, requiredMetafields: List<Metafield>?) {
    // The product's variants are selected without extra metafields. Media selects its content type
    // for every item, video sources for hosted videos and the embed URL for external ones.
    // Metafields start with the custom title one, if any, followed by the required ones.
    // distinctBy keeps the first entry for each alias, so a required metafield that reuses the
    // custom title's alias is dropped, and no alias is selected twice.
    query
        .title()
        .handle()
        .vendor()
        .productType()
        .tags()
        .availableForSale()
        .onlineStoreUrl()
        .options { it.name().values() }
        .variants({ it.first(PRODUCT_VARIANTS_LIMIT) }) { connection ->
            connection.edges { edge -> edge.node { fragmentForVariant(it, null) } }
        }
        .images({ it.first(PRODUCT_IMAGES_LIMIT) }) { connection ->
            connection.edges { edge -> edge.node { it.fragmentForImage() } }
        }
        .media({ it.first(PRODUCT_MEDIA_LIMIT) }) { connection ->
            connection.edges { edge ->
                edge.node { media ->
                    media
                        .mediaContentType()
                        .onVideo { video -> video.sources { it.url().mimeType().format().width().height() } }
                        .onExternalVideo { it.embeddedUrl() }
                }
            }
        }
        .collections({ it.first(PRODUCT_COLLECTIONS_LIMIT) }) { connection ->
            connection.edges { edge -> edge.node { it.title().handle() } }
        }
    (listOfNotNull(MetafieldRepository.getCustomProductTitleMetafield()) + requiredMetafields.orEmpty())
        .distinctBy { it.alias }
        .forEach { metafield ->
            query.withAlias(metafield.alias).metafield(metafield.namespace, metafield.key) { it.fragmentForMetafield() }
        }
}

/**
 * Selects the variant's own fields without its product. The price fields feed getCurrencyPrice and
 * getCurrencyCompareAtPrice, and selectedOptions feeds the option matching.
 */
private fun fragmentForVariant(query: Storefront.ProductVariantQuery, requiredMetafields: List<Metafield>?) {
    query
        .title()
        .sku()
        .availableForSale()
        .priceV2 { it.fragmentForMoney() }
        .compareAtPriceV2 { it.fragmentForMoney() }
        .image { it.fragmentForImage() }
        .selectedOptions { it.name().value() }
    // Unlike the product fragment, this one does not remove repeated aliases, so callers must pass
    // metafields whose aliases are distinct.
    requiredMetafields.orEmpty().forEach { metafield ->
        query.withAlias(metafield.alias).metafield(metafield.namespace, metafield.key) { it.fragmentForMetafield() }
    }
}

/**
 * Selects namespace, key, value and type for each metafield.
 */
private fun Storefront.MetafieldQuery.fragmentForMetafield() {
    namespace().key().value().type()
}

private fun Storefront.ImageQuery.fragmentForImage() {
    // Both sources are selected because callers fall back from one to the other: urlWithSize
    // prefers originalSrc and asLineItem prefers transformedSrc.
    id().altText().originalSrc().transformedSrc()
}

private fun Storefront.MailingAddressQuery.fragmentForMailingAddress() {
    // Selects exactly the fields asCheckoutAddress reads.
    firstName()
        .lastName()
        .company()
        .address1()
        .address2()
        .city()
        .province()
        .provinceCode()
        .country()
        .countryCodeV2()
        .zip()
        .phone()
}

private fun Storefront.MoneyV2Query.fragmentForMoney() {
    // The amount comes back as a string that callers parse into BigDecimal, and the currency code
    // is kept next to it.
    amount().currencyCode()
}
