// Stand-in for play-services-wallet's MaskedWallet and FullWallet (old Android Pay API, not served by any registry): hold what the wallet returned.
package com.google.android.gms.wallet

import com.google.android.gms.identity.intents.model.UserAddress

/** The wallet before payment: the buyer's e-mail and shipping address. */
class MaskedWallet(val email: String, val buyerShippingAddress: UserAddress)

/** The wallet after payment; [paymentMethodToken] is the payment token JSON the wallet issued. */
class FullWallet(val email: String, val buyerShippingAddress: UserAddress, val buyerBillingAddress: UserAddress, val paymentMethodToken: String)
