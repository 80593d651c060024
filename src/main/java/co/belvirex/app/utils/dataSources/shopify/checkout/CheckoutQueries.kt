/*
 * Builds Shopify Storefront GraphQL requests for the checkout. They create it; apply or remove
 * discounts and gift cards; set the address, email, note, line items and shipping rate; complete
 * it; and read it back with its order, its shipping rates or a payment. Nothing is sent or stored
 * here: each function returns a new query or mutation object for the caller to execute. The
 * mutations written in place here select the checkout's user errors and the checkout itself
 * through the shared fragments, so all those results are read the same way. Card and tokenized
 * completions also select the payment, using the fields that fragmentForPayment lists.
 */
package co.belvirex.app.utils.dataSources.shopify.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForCheckout
import co.belvirex.app.utils.extensions.fragmentForError
import co.belvirex.app.utils.extensions.fragmentForOrder
import co.belvirex.app.utils.extensions.shopify.getMailingAddressInput

import com.google.android.gms.wallet.MaskedWallet
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.MutationQuery
import com.shopify.buy3.Storefront.QueryRootQuery
import com.shopify.buy3.pay.PayAddress
import com.shopify.graphql.support.ID

/**
 * The Storefront queries and mutations of the checkout
 */
object CheckoutQueries {

    /**
     * The queue token argument is set only when queueToken is non-null; with null, the mutation
     * goes without it. The payload also selects queueToken.
     */
    fun createCheckoutQuery(input: Storefront.CheckoutCreateInput, queueToken: String?): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutCreate(input, { args -> queueToken?.let { args.queueToken(it) } }) { payload ->
                payload
                    .queueToken()
                    .checkoutUserErrors { fragmentForError(it) }
                    .checkout { fragmentForCheckout(it) }
            }
        }

    /**
     * Applies a single discount code; any rejection is reported in checkoutUserErrors, next to the
     * returned checkout.
     */
    fun discountQuery(discountCode: String, checkoutId: ID): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutDiscountCodeApplyV2(discountCode, checkoutId) { payload ->
                payload
                    .checkoutUserErrors { fragmentForError(it) }
                    .checkout { fragmentForCheckout(it) }
            }
        }

    fun removeDiscountQuery(checkoutId: ID): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutDiscountCodeRemove(checkoutId) { payload ->
                payload
                    .checkoutUserErrors { fragmentForError(it) }
                    .checkout { fragmentForCheckout(it) }
            }
        }

    /**
     * Wraps the single code in a one-element list, because the append mutation takes a list of
     * codes.
     */
    fun giftCardQuery(giftCard: String?, checkoutId: ID): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutGiftCardsAppend(listOf(giftCard), checkoutId) { payload ->
                payload
                    .checkoutUserErrors { fragmentForError(it) }
                    .checkout { fragmentForCheckout(it) }
            }
        }

    /**
     * Removal is by the applied gift card's id, not by its code.
     */
    fun removeGiftCardQuery(giftCardId: ID, checkoutId: ID): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutGiftCardRemoveV2(giftCardId, checkoutId) { payload ->
                payload
                    .checkoutUserErrors { fragmentForError(it) }
                    .checkout { fragmentForCheckout(it) }
            }
        }

    /**
     * Converts the app's address to a mailing address input and reuses the shared shipping address
     * mutation.
     */
    fun updateCheckoutQuery(checkoutId: ID, address: CheckoutAddress): MutationQuery =
        updateShippingAddressQuery(checkoutId, address.toMailingAddress())

    /**
     * The email update is built by CheckoutQueriesUpdateCheckoutQueryDefinition from the checkout
     * id and the email.
     */
    fun updateCheckoutQuery(checkoutId: ID, email: String): MutationQuery =
        Storefront.mutation(CheckoutQueriesUpdateCheckoutQueryDefinition(checkoutId, email))

    /**
     * The shipping address of the wallet becomes the shipping address of the checkout
     */
    fun updateCheckoutQuery(checkoutId: ID, maskedWallet: MaskedWallet): MutationQuery =
        updateShippingAddressQuery(
            checkoutId,
            PayAddress.fromUserAddress(maskedWallet.buyerShippingAddress).getMailingAddressInput()
        )

    /**
     * Only the note is set in the attributes update input; no other field of that input is filled.
     */
    fun updateCheckoutNoteQuery(checkoutId: ID, note: String): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutAttributesUpdateV2(checkoutId, Storefront.CheckoutAttributesUpdateV2Input().setNote(note)) { payload ->
                payload
                    .checkoutUserErrors { fragmentForError(it) }
                    .checkout { fragmentForCheckout(it) }
            }
        }

    /**
     * The line items of the checkout become the given cart items, as many as the shop accepts
     */
    fun updateCheckoutLineItemsQuery(checkoutId: ID, items: List<CartItem>): MutationQuery {
        // Trimming happens before mapping, so items past the limit never reach the mutation. Each
        // kept item becomes a line with its variant id, its count as the quantity, and its custom
        // attributes.
        val lineItems = ShopifyHelper.trimInputArrayToShopLimit(items).map {
            Storefront.CheckoutLineItemUpdateInput()
                .setVariantId(it.variant.id)
                .setQuantity(it.count)
                .setCustomAttributes(it.attributesInput)
        }

        return Storefront.mutation { mutation ->
            mutation.checkoutLineItemsUpdate(checkoutId, lineItems) { payload ->
                payload
                    .checkoutUserErrors { fragmentForError(it) }
                    .checkout { fragmentForCheckout(it) }
            }
        }
    }

    /**
     * Besides the errors and the checkout, selects the payment that the card completion creates.
     */
    fun completeCheckoutWithCreditCardQuery(checkoutId: ID, input: Storefront.CreditCardPaymentInputV2): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutCompleteWithCreditCardV2(checkoutId, input) { payload ->
                payload
                    .payment { fragmentForPayment(it) }
                    .checkoutUserErrors { fragmentForError(it) }
                    .checkout { fragmentForCheckout(it) }
            }
        }

    /**
     * No payment input and no payment selection; only the errors and the checkout come back.
     */
    fun completeFreeCheckoutQuery(checkoutId: ID): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutCompleteFree(checkoutId) { payload ->
                payload
                    .checkoutUserErrors { fragmentForError(it) }
                    .checkout { fragmentForCheckout(it) }
            }
        }

    /**
     * Same selection as the card completion, but for a tokenized payment input.
     */
    fun completeCheckoutQuery(checkoutId: ID, input: Storefront.TokenizedPaymentInputV2): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutCompleteWithTokenizedPaymentV2(checkoutId, input) { payload ->
                payload
                    .payment { fragmentForPayment(it) }
                    .checkoutUserErrors { fragmentForError(it) }
                    .checkout { fragmentForCheckout(it) }
            }
        }

    /**
     * Looks the id up as a generic node; the checkout fields are filled only if that node is a
     * checkout.
     */
    fun fetchCheckoutQuery(id: ID): QueryRootQuery =
        Storefront.query { root ->
            root.node(id) { node -> node.onCheckout { fragmentForCheckout(it) } }
        }

    /**
     * The checkout with the order it became, once it is completed
     */
    fun orderQuery(id: ID): QueryRootQuery =
        Storefront.query { root ->
            root.node(id) { node ->
                node.onCheckout { checkout ->
                    fragmentForCheckout(checkout)
                    checkout.order { it.fragmentForOrder() }
                }
            }
        }

    /**
     * The payment fields come back only if the node is a payment; sending the query again shows
     * whether its ready flag has changed.
     */
    fun pollForPaymentQuery(paymentId: ID?): QueryRootQuery =
        Storefront.query { root ->
            root.node(paymentId) { node -> node.onPayment { fragmentForPayment(it) } }
        }

    /**
     * Builds exactly the same query as pollForPaymentQuery.
     */
    fun retrievePaymentQuery(paymentId: ID?): QueryRootQuery = pollForPaymentQuery(paymentId)

    /**
     * Returns the checkout fragment plus its available shipping rates, each with a handle (the
     * value updateShippingRateQuery takes), a title and a price. The ready flag is selected with
     * the rates.
     */
    fun shippingRatesQuery(id: ID): QueryRootQuery =
        Storefront.query { root ->
            root.node(id) { node ->
                node.onCheckout { checkout ->
                    fragmentForCheckout(checkout)
                    checkout.availableShippingRates { rates ->
                        rates
                            .ready()
                            .shippingRates { rate -> rate.handle().title().priceV2 { it.amount().currencyCode() } }
                    }
                }
            }
        }

    /**
     * The rate is chosen by its handle, as returned by shippingRatesQuery; the mutation comes from
     * a separate definition object.
     */
    fun updateShippingRateQuery(checkoutId: ID, shippingRateHandle: String): MutationQuery =
        Storefront.mutation(CheckoutQueriesUpdateShippingRateQueryDefinition(checkoutId, shippingRateHandle))

    /**
     * Shared by the address and wallet overloads of updateCheckoutQuery. The mutation takes the
     * address first and the checkout id second.
     */
    private fun updateShippingAddressQuery(checkoutId: ID, shippingAddress: Storefront.MailingAddressInput): MutationQuery =
        Storefront.mutation { mutation ->
            mutation.checkoutShippingAddressUpdateV2(shippingAddress, checkoutId) { payload ->
                payload
                    .checkoutUserErrors { fragmentForError(it) }
                    .checkout { fragmentForCheckout(it) }
            }
        }

    /**
     * Shared by both payment-bearing completions and by pollForPaymentQuery, so all three read the
     * same payment fields.
     */
    private fun fragmentForPayment(query: Storefront.PaymentQuery) {
        query
            .ready()
            .nextActionUrl()
            .errorMessage()
            .amountV2 { it.amount().currencyCode() }
    }
}
