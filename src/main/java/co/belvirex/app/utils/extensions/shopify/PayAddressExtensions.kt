package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront
import com.shopify.buy3.pay.PayAddress

/**
 * Gets the Storefront mailing address input of a wallet address
 */
fun PayAddress.getMailingAddressInput(): Storefront.MailingAddressInput = Storefront.MailingAddressInput()
    .setAddress1(address1)
    .setAddress2(address2)
    .setCity(city)
    .setCountry(country)
    .setFirstName(firstName)
    .setLastName(lastName)
    .setPhone(phone)
    .setProvince(province)
    .setZip(zip)
