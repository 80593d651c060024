/*
 * An exception whose message comes from the wrapped UserException, and which also carries the
 * checkout, possibly null.
 */
package co.belvirex.app.utils.sealeds

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.pokos.UserException

data class CheckoutUpdateException(val userException: UserException,
                                   val checkout: Checkout?): Exception(userException.message)
