/*
 * Keeps the state for quick add: the add-button label resource, a one-shot error event and the
 * analytics source, which defaults to collection_quick_add. init stores the collection and the
 * source and picks a starting variant. It prefers a plus-size variant when the collection is
 * plus-size and otherwise falls back to any available variant. onAddToBagClicked launches a
 * coroutine in viewModelScope that adds a CartItem with analytics parameters. On success it fires
 * updateCartEvent, and on failure it maps the exception to a message for the error event.
 */
package co.belvirex.app.modules.quickadd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickopenproduct.QuickOpenProductViewModel
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.shopify.isPlusSize
import co.belvirex.app.utils.extensions.shopify.getFirstAvailablePlusSizeVariant
import co.belvirex.app.utils.extensions.shopify.getFirstAvailableVariant
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class QuickAddViewModel(
    shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository
) : QuickOpenProductViewModel(shopifyStoreRepository = shopifyStoreRepository) {

    private val addToBagButtonTextLiveData: MutableLiveData<Int> = MutableLiveData()
    private val addProductErrorLiveEvent: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * This default is kept whenever init receives a null source.
     */
    private var source: CartAddSource = CartAddSource.collection_quick_add

    init {
        // The label is set once, at construction, from the repository.
        addToBagButtonTextLiveData.value = shopifyStoreRepository.getAddToCartRes()
    }

    fun getAddToBagButtonTextLiveData(): MutableLiveData<Int> {
        return addToBagButtonTextLiveData
    }

    fun getAddProductErrorLiveEvent(): SingleLiveEvent<String> = addProductErrorLiveEvent

    fun init(product: Storefront.Product, collection: Storefront.Collection?, source: CartAddSource?) {
        this.collection = collection

        if (source != null) {
            this.source = source
        }

        // orFalse treats a null collection as not plus-size. With no collection, the first
        // available variant is used. With a plus-size collection that has no plus-size variant,
        // the first available variant is used as well.
        val firstAvailableVariant = if (collection?.isPlusSize().orFalse()) {
            product.getFirstAvailablePlusSizeVariant() ?: product.getFirstAvailableVariant()
        } else {
            product.getFirstAvailableVariant()
        }

        setupProduct(product)
        updateSelectedVariant(product, firstAvailableVariant)
    }

    fun onAddToBagClicked() {
        // Both the current product and the selected variant are passed to the block. Nothing is
        // added unless both are present.
        safeLet(productLiveData.value, selectedVariant) { product, variant ->
            viewModelScope.launch {
                try{
                    cartRepository.addProduct(
                        CartItem(
                            product,
                            variant
                        ), CartAnalyticsParams(
                            cartAddSource = this@QuickAddViewModel.source,
                            cartAddType = CartAddType.quick_add,
                            collection = collection
                        )
                    )

                    // This fires only after addProduct returns without throwing.
                    updateCartEvent.call()

                }catch (e: Exception){
                    // A UserException's own message is shown as it is. Any other exception shows
                    // the generic string. A CancellationException, such as one raised when
                    // viewModelScope is cancelled, produces no error.
                    if (e is UserException){
                        addProductErrorLiveEvent.value = e.message
                    } else if (e !is CancellationException) {
                        addProductErrorLiveEvent.value = ResourceRepository.getString(R.string.something_went_wrong)
                    }
                }
            }

        }
    }
}
