package co.belvirex.app.utils.repositories.freegift

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.settings.FreeGiftDiscount
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.getFirstVariant
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.utilities.Logger
import com.shopify.buy3.Storefront

object FreeGiftRepository : FreeGiftRepositoryInterface {

    override val freeGiftRemovedMessageLiveData: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * The live data above is initialised first because observing can deliver the current state at
     * once. LiveData.observeForever requires the main thread, so this object must first be used
     * there.
     */
    init {
        observeDiscountCodeRemoved()
    }

    private val freeGiftDiscount
        get() = BelvirexConfiguration.settings?.themeOptions?.freeGiftDiscount

    /**
     * Determines whether a free gift product should be automatically added to the cart
     * when the specified [discountCode] is applied.
     *
     * An additional free gift will be added if all of the following conditions are met:
     * 1. The current [CheckoutRepository.checkoutDataSource] is
     * [co.belvirex.app.utils.dataSources.shopify.checkout.checkout.CheckoutDataSource]
     * 2. The theme has defined a free gift discount via [freeGiftDiscount]
     * 3. The applied [discountCode] matches the free gift discount's [FreeGiftDiscount.discountCode]
     *    (case-insensitive)
     *
     * @param discountCode The discount code that was applied to the checkout
     * @return true if a free gift should be added, false otherwise
     */
    override fun shouldAddFreeGift(discountCode: String): Boolean =
        CheckoutRepository.checkoutDataSource == CheckoutDataSource &&
            freeGiftDiscount != null &&
            freeGiftDiscount?.discountCode.equals(discountCode, ignoreCase = true)

    /**
     * Adds the configured free gift product to the checkout when a discount code is applied.
     *
     * This method retrieves the free gift product specified in the theme settings,
     * adds it to the cart marked as a free gift, updates the checkout, and then applies
     * the discount code.
     *
     * @param discountCode The discount code to apply to the checkout
     * @param checkout The checkout to which the free gift should be added
     * @return The updated checkout with the free gift added and discount applied
     * @throws AsyncException.NullDataException If the free gift ID is not properly configured
     */
    override suspend fun addFreeGiftDiscountCode(discountCode: String, checkout: Checkout): Checkout {
            val freeGiftId = freeGiftDiscount?.freeProductRawID?.let { RawIdHelper.toProductId(it) }
                ?: throw AsyncException.NullDataException("Failed to apply free gift: freeProductID cannot be null")

            val freeGiftProduct = ShopifyProductsDataSource.findProductById(freeGiftId)
            return addFreeGiftToCart(discountCode, checkout, freeGiftProduct)
    }

    /**
     * Observes changes in the checkout loading state to detect when discount codes are removed.
     *
     * When a discount code that matches the configured free gift discount is removed,
     * this method automatically removes the free gift product from the cart.
     */
    fun observeDiscountCodeRemoved() {
        // The observer is registered forever and never removed; each call adds another one.
        CheckoutRepository.checkoutLoadingLiveData.observeForever { state ->
            if (state is CheckoutLoadingState.Complete && shouldRemoveFreeGift(state.checkout)) {
                removeFreeGiftFromCartAndCheckout()
                // The cart is updated before the message is posted; a missing copy posts an empty
                // string.
                freeGiftRemovedMessageLiveData.postValue(freeGiftDiscount?.freeGiftRemovedCopy.orEmpty())
            }
        }
    }

    /**
     * Adds a free gift product to the checkout and applies it automatically.
     *
     * This method:
     * 1. Creates a cart item for the product's first variant, marked as a free gift.
     * 2. Updates the checkout to include the free gift.
     * 3. Applies the given discount code.
     * 4. Sets the [CheckoutRepository.ignoreNextCheckoutUpdate] flag.
     * 5. Updates the [CartRepository.products] list to include the free gift.
     *
     * @param discountCode The discount code to apply.
     * @param checkout The current checkout to which the discount applies.
     * @param freeGiftProduct The Shopify product marked as a free gift.
     * @return The updated [Checkout] with the free gift applied.
     */
    private suspend fun addFreeGiftToCart(
        discountCode: String,
        checkout: Checkout,
        freeGiftProduct: Storefront.Product
    ): Checkout {
            // This is thrown before the try below, so it is not logged here and the checkout is
            // untouched.
            val firstVariant = freeGiftProduct.getFirstVariant() ?: throw AsyncException.NullDataException(
                "Failed to apply free gift: product.firstVariant is null"
            )
            val item = CartItem(freeGiftProduct, firstVariant, isFreeGift = true)

            // This is a new list, and the cart itself changes only after both remote calls
            // succeed. The gift is appended even if one is already present.
            val itemsWithGift = CartRepository.products + listOf(item)

        try {
            // If this fails, no revert runs; the outer catch logs and rethrows the original
            // exception.
            CheckoutRepository.updateCheckoutItems(checkout.id, itemsWithGift)

            try {
                // Apply the discount code
                val checkoutWithDiscount = CheckoutRepository.checkoutDataSource.applyDiscount(discountCode, checkout.id)

                // The flag is set only once the discount has applied; a failure leaves it as it
                // was.
                CheckoutRepository.ignoreNextCheckoutUpdate = true

                CartRepository.products = itemsWithGift
                return checkoutWithDiscount
            } catch (e: Exception) {
                // Revert the checkout to reflect the current items in the cart
                revertCheckoutToReflectCartItems()
                Logger.logError("FreeGiftRepository", e.localizedMessage, e)
                // The UserException also reaches the outer catch, so this failure is logged twice.
                throw UserException(e.message)
            }
        } catch (e: Exception) {
            Logger.logError("FreeGiftRepository", e.localizedMessage, e)
            throw e
        }
    }

    private fun revertCheckoutToReflectCartItems() {
        // This pushes the cart as it stood before the gift was added.
        CheckoutRepository.updateCheckoutItemsInBackground(CartRepository.products)
    }

    /**
     * Returns the product ID of the configured free gift product, or null if not configured.
     */
    private val freeGiftId: String?
        get() = freeGiftDiscount?.freeProductRawID?.let { RawIdHelper.toProductId(it) }

    /**
     * Determines whether a free gift should be removed from the cart and checkout.
     *
     * Returns true if:
     * 1. The configured free gift discount is present.
     * 2. The given checkout does not contain the matching free gift discount code (case-insensitive).
     * 3. The cart currently contains the free gift product.
     */
    fun shouldRemoveFreeGift(checkout: Checkout?): Boolean {
        // Can't do any processing without a configured free gift discount
        if (freeGiftDiscount == null) return false

        val appliedFreeGiftDiscountCode = checkout?.firstDiscountCodeIfApplicable
        // String?.equals treats two nulls as equal, so with no discount code configured and none
        // applied this is true and nothing is removed. A null checkout with a configured code
        // counts as not applied.
        val isFreeGiftDiscountApplied = freeGiftDiscount?.discountCode.equals(appliedFreeGiftDiscountCode, ignoreCase = true)
        // If freeGiftId is null, no item matches, so nothing is removed.
        val containsFreeGiftItem = CartRepository.products.any { it.isFreeGift && it.product.id.toString() == freeGiftId }

        return !isFreeGiftDiscountApplied &&
            containsFreeGiftItem
    }

    /**
     * Removes the free gift product from cart items.
     */
    private fun removeFreeGiftFromCartAndCheckout() {
        // Read once so the getter is not re-evaluated for every item.
        val freeGiftId = freeGiftId
        val updatedCartItems = CartRepository.products.filterNot {
            // This drops every matching gift item, including duplicates.
            it.isFreeGift && it.product.id.toString() == freeGiftId
        }

        CartRepository.setCartAndNotifyPromoEngine(updatedCartItems)
    }
}
