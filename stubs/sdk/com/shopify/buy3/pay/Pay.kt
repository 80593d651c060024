// Stand-in for Shopify's buy3-pay-support (not served by any registry): the cart, address and payment token of an Android Pay checkout.
package com.shopify.buy3.pay

import com.google.android.gms.identity.intents.model.UserAddress
import com.google.android.gms.wallet.FullWallet
import java.math.BigDecimal
import java.security.MessageDigest
import java.util.Base64

class PayCart(@JvmField val totalPrice: BigDecimal)

/** [token] is the wallet's payment token JSON; [publicKeyHash] the Base64 SHA-256 of the merchant public key. */
class PaymentToken(@JvmField val token: String, @JvmField val publicKeyHash: String)

class PayAddress(
    @JvmField val address1: String?,
    @JvmField val address2: String?,
    @JvmField val city: String?,
    @JvmField val country: String?,
    @JvmField val firstName: String?,
    @JvmField val lastName: String?,
    @JvmField val phone: String?,
    @JvmField val province: String?,
    @JvmField val zip: String?,
) {
    companion object {
        /** The wallet's address; its name splits at the first space into first and last name. */
        @JvmStatic
        fun fromUserAddress(address: UserAddress): PayAddress {
            val name = address.name?.trim().orEmpty()
            return PayAddress(
                address1 = address.address1,
                address2 = address.address2,
                city = address.locality,
                country = address.countryCode,
                firstName = name.substringBefore(' ').ifEmpty { null },
                lastName = name.substringAfter(' ', "").trim().ifEmpty { null },
                phone = address.phoneNumber,
                province = address.administrativeArea,
                zip = address.postalCode,
            )
        }
    }
}

object PayHelper {
    @JvmStatic
    fun extractPaymentToken(fullWallet: FullWallet, publicKey: String): PaymentToken {
        val keyHash = MessageDigest.getInstance("SHA-256").digest(Base64.getDecoder().decode(publicKey))
        return PaymentToken(fullWallet.paymentMethodToken, Base64.getEncoder().encodeToString(keyHash))
    }
}
