/*
 * Models the blocks that can make up a product details page as one closed set of types. Blocks
 * with no settings are singleton objects, compared by identity. Blocks with settings are data
 * classes whose properties hold their configuration, so equality, copy and toString come from
 * those fields. Most optional settings are nullable. Only the custom tags of ProductTags declare a
 * default, an empty list.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

/**
 * Because the class is sealed, every subtype is declared here. A when expression over a PDPBlock
 * that lists all cases needs no else branch, and it fails to compile when a new block is added
 * without a matching case.
 */
sealed class PDPBlock {

    //Gallery
    object Gallery : PDPBlock()

    //Product Info
    data class ProductInfo(
        val displayVendor: Boolean,
        val displayCustomPriceRange: Boolean
    ) : PDPBlock()

    //Product Description
    data class ProductDescription(
        val displayMethod: DisplayMethod?,
        val title: String?,
        val displayOnOpen: Boolean
    ) : PDPBlock()

    //Payment Buttons
    data class PaymentButtons(val ctaTitle: String?) : PDPBlock()

    //Image Banner
    data class ImageBanner(
        val destination: ImageBannerDestination?,
        val destinationSource: String?,
        val source: String?,
        val ratioMultiplier: Float?,
        val tags: List<String>
    ) : PDPBlock()

    //Video Banner
    data class VideoBanner(
        val source: String?,
        val thumbnailSource: String?,
        val multiplier: Float?,
        val tags: List<String>
    ) : PDPBlock()

    //Link
    data class Link(
        val sourceType: LinkSourceType?,
        val displayMethod: DisplayMethod?,
        val title: String?,
        val source: String?,
        val ratioMultiplier: Float?,
        val tags: List<String>
    ) : PDPBlock()

    //Product Video
    object ProductVideo : PDPBlock()

    //Share
    object Share : PDPBlock()

    //Variant Selection - Dropdown
    data class VariantSelectionDropdown(val optionsToDisplayImagesInDropdown: List<String>) : PDPBlock()

    //Variant Selection - Inline
    object VariantSelectionInline : PDPBlock()

    //Installment Provider
    data class InstallmentProvider(
        val vendor: InstallmentProviderVendor?,
        val showInstallmentPayWhenDefaultCurrencySelected: Boolean
    ) : PDPBlock()

    //Product Tags
    data class ProductTags(
        val productTags: List<String>,
        val customTags: List<CustomTag> = emptyList()
    ) : PDPBlock()

    //Shoppable Instagram
    data class ShoppableInstagram(val title: String?) : PDPBlock()

    //Subscription
    data class Subscription(val vendor: SubscriptionVendor?) : PDPBlock()

    //Reviews
    object Reviews : PDPBlock()

    //Recently Viewed
    object RecentlyViewed : PDPBlock()

    //Related Products
    data class RelatedProducts(
        val title: String?,
        val vendor: RelatedProductsVendor?,
        val relationship: NostoRelationship?
    ) : PDPBlock()

    //Sister Products
    object SisterProducts : PDPBlock()

    //Countdown Timer
    data class CountdownTimer(
        val namespace: String,
        val key: String,
        val headline: String?,
        val backgroundColor: String?
    ) : PDPBlock()

    /**
     * Holds no configuration, but an exhaustive when must still give it its own branch like every
     * other block.
     */
    object Unknown : PDPBlock()
}
