/*
 * Base RecyclerView holder that fills a product card from Shopify storefront data. Subclasses
 * supply a map of string keys to views, and every lookup casts with as?, so a missing or
 * differently typed view is skipped. Binding goes through setupProductView or setupVariantView:
 * the image is loaded first, then the title, price, sold-out label and promo banner. The promo
 * config is fetched once per product from PromoEngineRepository, and it drives both the price
 * formatting and which banner label shows. updateDiscount rewrites the price, discount and
 * subscription labels for a CartItem according to its kind.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.R
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.promobanner.PromoBannerPosition
import co.belvirex.app.utils.customviews.SubscriptionView
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setAspectRatio
import co.belvirex.app.utils.extensions.setComparePrice
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setProductPrice
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.extensions.shopify.getAvailableVariant
import co.belvirex.app.utils.extensions.shopify.getAvailableVariants
import co.belvirex.app.utils.extensions.shopify.getCurrencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.getCurrencyPrice
import co.belvirex.app.utils.extensions.shopify.getFormattedTitle
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.app.utils.extensions.shopify.getPrice
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository

import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

import java.math.BigDecimal

abstract class ProductViewHolder(
    private val glideManager: RequestManager,
    view: View,
    private val imageFill: Boolean? = null,
    private val filterPlusSizeImages: Boolean = false
) : RecyclerView.ViewHolder(view) {

    /**
     * Subclasses map keys such as "itemPrice", "image" or "promoBannerTitleText" to their views.
     * getTextView and getImageView call this on every lookup, while the lazy views below keep
     * whatever their first read returned.
     */
    abstract fun getViewsList(): Map<String, View>
    /**
     * Handed to setAspectRatio on the image view each time an image is set up. Null unless a
     * subclass overrides it.
     */
    protected open val cardDimenRatio: String? = null

    // Views
    private val priceView by lazy { getTextView("itemPrice") }
    private val discountView by lazy { getTextView("itemDiscount") }
    /**
     * Null when the key is absent or the view is not a SubscriptionView, which turns every
     * subscription step into a no-op.
     */
    private val subscriptionView by lazy { getViewsList()["itemSubscription"] as? SubscriptionView }

    /**
     * Default binding uses no variant, so the image and price come from the product itself.
     */
    open fun setupProductView(product: Storefront.Product) {
        setupImage(product)
        setupView(product)
    }

    /**
     * Passes the variant's own price and compare-at price so that setProductPrice can show them
     * instead of the product's prices.
     */
    protected fun setupVariantView(product: Storefront.Product, variant: Storefront.ProductVariant) {
        setupImage(product, variant)
        setupView(product, variant.getCurrencyPrice(), variant.getCurrencyCompareAtPrice())
    }

    /**
     * Compares variantId with each variant's raw id. When nothing matches, it falls back to
     * product-level binding and returns a ProductWithVariant with no variant, so callers can tell
     * which path was taken.
     */
    protected fun setupVariantView(product: Storefront.Product, variantId: String? = null): ProductWithVariant {
        val variant = product.getVariantsObjects()
            ?.find { RawIdHelper.rawId(it) == variantId }

        return if (variant != null) {
            setupVariantView(product, variant)
            ProductWithVariant(product, variant)
        } else {
            setupProductView(product)
            ProductWithVariant(product)
        }
    }

    /**
     * Subscription is checked before free gift, so an item flagged as both is shown as a
     * subscription. Anything else goes to the promo path.
     */
    protected fun updateDiscount(item: CartItem) {
        when {
            item.isSubscription -> setupSubscriptionDiscount(item)
            item.isFreeGift -> setupFreeGiftDiscount(item)
            else -> setupPromoBannerDiscount(item)
        }
    }

    /**
     * Sold out means no variant is available. setupView uses this to show or hide the "soldOut"
     * label.
     */
    protected fun isProductSoldOut(product: Storefront.Product): Boolean {
        return product.getAvailableVariants().isEmpty()
    }

    protected fun isProductVariantSoldOut(product: Storefront.Product, variantId: String): Boolean {
        return product.getAvailableVariant(variantId) == null
    }

    /**
     * The label reads the interval frequency and unit from rechargeProduct. The discount label is
     * hidden because the compare price carries the saving.
     */
    private fun setupSubscriptionDiscount(item: CartItem) {
        subscriptionView?.setText(itemView.context.getString(
            R.string.subscription_every,
            item.rechargeProduct?.selectedIntervalFrequency,
            item.rechargeProduct?.orderIntervalUnit.toString()
        ))
        subscriptionView?.visible()

        // The base price here is the cart item's own getPrice, while the promo path uses the
        // product's price. Both formatted prices go through safeLet before reaching
        // setComparePrice.
        item.getDiscountedPrice()?.asCurrency().safeLet(item.getPrice().asCurrency()) { discounted, initial ->
            priceView?.setComparePrice(
                discountedPrice = discounted,
                initialPrice = initial
            )
        }

        discountView?.gone()
    }

    /**
     * A free gift is shown as zero against the product's regular price. An empty string stands in
     * when formatting yields null.
     */
    private fun setupFreeGiftDiscount(item: CartItem) {
        subscriptionView?.gone()

        discountView?.gone()

        priceView?.setComparePrice(
            discountedPrice = BigDecimal.ZERO.asCurrency() ?: "",
            initialPrice = item.product.getPrice()?.asCurrency() ?: ""
        )
    }

    /**
     * The discount label shows discountMessage only when it is neither null nor blank, so a
     * recycled holder does not keep a stale message.
     */
    private fun setupPromoBannerDiscount(item: CartItem) {
        subscriptionView?.gone()

        discountView?.also { view ->
            if (item.discountMessage.isNullOrBlank()) {
                view.gone()
            } else {
                view.text = item.discountMessage
                view.visible()
            }
        }

        // Without a discounted price, the price label keeps what setupView wrote.
        if(item.getDiscountedPrice() != null){
            item.getDiscountedPrice()?.asCurrency().safeLet(item.product.getPrice()?.asCurrency()) { finalPrice, initialPrice ->
                priceView?.setComparePrice(finalPrice, initialPrice)
            }
        }
    }

    private fun setupView(
        product: Storefront.Product,
        variantPrice: BigDecimal? = null,
        variantComparedAtPrice: BigDecimal? = null
    ) {

        // A single lookup is shared by the price and the banner so both reflect the same config.
        // When it is null, setupPromoBanner hides both banner labels.
        val promoConfig = PromoEngineRepository.getPromoConfig(product)

        getTextView("itemName")?.text = product.getFormattedTitle()

        // Product price
        getTextView("itemPrice")?.setProductPrice(
            product = product,
            variantPrice = variantPrice,
            variantComparedAtPrice = variantComparedAtPrice,
            promoBannerConfig = promoConfig
        )

        (getTextView("soldOut"))?.setVisible(isProductSoldOut(product))
        setupPromoBanner(promoConfig)
    }

    private fun setupImage(product: Storefront.Product, variant: Storefront.ProductVariant? = null) {
        val imageView = getImageView("image")

        imageView?.also {
            // The URL depends on the variant when one is given and on the constructor's
            // filterPlusSizeImages flag.
            val url = product.getImageUrl(variant, filterPlusSizeImages, 400)

            // Scale is applied before the load starts, and the aspect ratio after it.
            it.setImageScale(imageFill)
            it.setUrlWithOwner(glideManager, url)
            it.setAspectRatio(cardDimenRatio)
        }
    }

    /* Promo Banner */
    private fun setupPromoBanner(promoBannerConfig: PromoBannerConfig?) {

        val promoBannerImageOverlayTextView = getTextView("promoBannerImageOverlay")
        val promoBannerTitleTextView = getTextView("promoBannerTitleText")

        // Both labels are hidden explicitly so that a recycled holder does not keep a banner from
        // its previous product.
        if (!PromoEngineRepository.isEnabled() || promoBannerConfig == null) {
            promoBannerImageOverlayTextView?.gone()
            promoBannerTitleTextView?.gone()
        } else {
            // Each handled position shows its own label and hides the other one. Any other
            // position leaves both labels as they were.
            when (promoBannerConfig.position) {
                PromoBannerPosition.IMAGE_OVERLAY -> {
                    setPromoBannerLabel(promoBannerConfig, promoBannerImageOverlayTextView)
                    promoBannerImageOverlayTextView?.visible()
                    promoBannerTitleTextView?.gone()
                }
                PromoBannerPosition.ABOVE_TITLE -> {
                    setPromoBannerLabel(promoBannerConfig, promoBannerTitleTextView)
                    promoBannerTitleTextView?.visible()
                    promoBannerImageOverlayTextView?.gone()
                }
                else -> {
                }
            }
        }
    }

    private fun setPromoBannerLabel(
        promoBannerConfig: PromoBannerConfig,
        promoBannerLabel: TextView?
    ) {
        // A no-op when the subclass has no view for that key.
        if (promoBannerLabel != null) {
            promoBannerLabel.text = promoBannerConfig.text
            promoBannerLabel.setTextColor(promoBannerConfig.textColorInt)
            promoBannerLabel.setBackgroundColor(promoBannerConfig.backgroundColorInt)
        }
    }

    /* Views */
    private fun getTextView(key: String): TextView? = getViewsList()[key] as? TextView
    private fun getImageView(key: String): ImageView? = getViewsList()[key] as? ImageView
    private fun getCardView(key: String): CardView? = getViewsList()[key] as? CardView
}
