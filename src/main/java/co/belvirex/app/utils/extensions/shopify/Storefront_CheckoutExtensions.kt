/*
 * Turns a Storefront checkout graph into the app's Checkout model. Private helpers convert money,
 * shipping rates, addresses and line items. Each discount's value is worked out from the discount
 * allocations on the line items, not read from the discount itself. The remaining helpers find a
 * discount application by its code and read the messages of checkout user errors.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.GiftCard
import co.belvirex.app.models.checkout.LineItem
import co.belvirex.app.models.checkout.Money
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * Storefront Checkout Extensions for Belvirex
 */

/**
 * Gets the app checkout of this Storefront checkout
 */
fun Storefront.Checkout.asCheckout(): Checkout {
    // The line item nodes are read once and used twice: to build lineItems and to total each
    // discount. A missing connection gives an empty list.
    val checkoutLineItems = lineItems?.edges.orEmpty().map { it.node }
    // The id is converted with toString, and each missing money field stays null instead of
    // becoming zero.
    return Checkout(
        id = id.toString(),
        webUrl = webUrl,
        ready = ready,
        email = email,
        requiresShipping = requiresShipping,
        shippingAddress = shippingAddress?.asCheckoutAddress(),
        shippingRates = availableShippingRates?.shippingRates.orEmpty().map { it.asShippingRate() },
        shippingLine = shippingLine?.asShippingRate(),
        appliedDiscounts = discountApplications?.edges.orEmpty()
            .mapNotNull { it.node as? Storefront.DiscountCodeApplication }
            .map { it.asDiscount(checkoutLineItems) },
        appliedGiftCards = appliedGiftCards.orEmpty().map {
            // Each applied gift card keeps only its id, the amount used, which may be null, and
            // its last characters.
            GiftCard(id = it.id.toString(), amountUsedV2 = it.amountUsedV2?.asMoney(), lastCharacters = it.lastCharacters)
        },
        lineItems = checkoutLineItems.map { it.asLineItem() },
        total = totalPriceV2?.asMoney(),
        subtotal = subtotalPriceV2?.asMoney(),
        totalTax = totalTaxV2?.asMoney(),
        paymentDueV2 = paymentDueV2?.asMoney()
    )
}

/**
 * Gets the app payment of this Storefront payment
 */
fun Storefront.Payment.asPayment(): Payment = Payment(ready = ready == true, errorMessage = errorMessage)

/**
 * Gets the discount code application of [code] (discount codes do not depend on case)
 */
fun Storefront.DiscountApplicationConnection.findByDiscountCode(code: String): Storefront.DiscountCodeApplication? =
    edges.orEmpty()
        .mapNotNull { it.node as? Storefront.DiscountCodeApplication }
        .firstOrNull { it.code.equals(code, ignoreCase = true) }

/**
 * Gets the messages of all the errors, one a line
 */
fun List<Storefront.CheckoutUserError>.getAllErrorMessages(): String = mapNotNull { it.message }.joinToString("\n")

/**
 * Gets the message of the first error
 */
fun List<Storefront.CheckoutUserError>.getFirstMessage(): String? = firstOrNull()?.message

/**
 * The currency code enum becomes its name as a string, such as "USD".
 */
private fun Storefront.MoneyV2.asMoney(): Money = Money(amount = amount, currencyCode = currencyCode?.toString())

/**
 * A missing price stays null.
 */
private fun Storefront.ShippingRate.asShippingRate(): ShippingRate =
    ShippingRate(handle = handle, priceV2 = priceV2?.asMoney(), title = title)

/**
 * The street, country name, country code and company become empty strings when missing, while the
 * other fields keep null.
 */
private fun Storefront.MailingAddress.asCheckoutAddress(): CheckoutAddress = CheckoutAddress(
    firstName = firstName,
    lastName = lastName,
    street = address1.orEmpty(),
    unit = address2,
    city = city,
    state = province,
    stateCode = provinceCode,
    countryName = country.orEmpty(),
    countryCode = countryCodeV2?.toString().orEmpty(),
    zipcode = zip,
    phone = phone,
    company = company.orEmpty()
)

/**
 * The image prefers transformedSrc over originalSrc, and a line item without a variant gets null
 * for price, id and image.
 */
private fun Storefront.CheckoutLineItem.asLineItem(): LineItem = LineItem(
    title = title,
    quantity = quantity,
    price = variant?.getCurrencyPrice(),
    variantId = variant?.let { RawIdHelper.rawId(it) },
    image = variant?.image?.let { it.transformedSrc ?: it.originalSrc }
)

/**
 * The discount with the amount it takes off the line items of the checkout
 */
private fun Storefront.DiscountCodeApplication.asDiscount(lineItems: List<Storefront.CheckoutLineItem>): Discount {
    // Only allocations whose application is a discount code equal to this code, ignoring case, are
    // added up. For example, code "SAVE" with allocations of 5.00 and 2.50 on two lines gives
    // 7.50. Allocations that belong to other codes or to non-code discounts add nothing.
    val discountAmount = lineItems
        .flatMap { it.discountAllocations.orEmpty() }
        .filter { (it.discountApplication as? Storefront.DiscountCodeApplication)?.code.equals(code, ignoreCase = true) }
        .fold(BigDecimal.ZERO) { total, allocation -> total + BigDecimal(allocation.allocatedAmount.amount) }
    // value keeps the BigDecimal, and amount holds its plain string, so 7.50 becomes "7.50" and
    // 1E+1 becomes "10" instead of exponent notation.
    return Discount.DiscountCodeApplication(code = code, value = discountAmount, applicable = applicable).apply {
        amount = discountAmount.toPlainString()
    }
}
