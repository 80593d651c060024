/*
 * Fills TextViews with product prices and pickup availability text. setProductPrice picks one
 * price pair from a fixed priority order, checked in turn through the private should* predicates:
 * promo banner, variant discount, plain variant price, product discount, and plain product price.
 * When it finds a discount, it hands the formatted strings to setComparePrice, which shows the
 * sale price and then the original price, with the original struck through in gray. Otherwise it
 * writes a single regular price.
 */
package co.belvirex.app.utils.extensions

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import co.belvirex.app.R
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryAvailability
import co.belvirex.app.utils.extensions.shopify.getCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.getPrice
import co.belvirex.app.utils.helpers.PromoBannerPriceHelper
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.utilities.extensions.numbers.orZero
import com.shopify.buy3.Storefront
import java.math.BigDecimal

fun TextView.setProductPrice(
    product: Storefront.Product,
    variantPrice: BigDecimal? = null,
    variantComparedAtPrice: BigDecimal? = null,
    promoBannerConfig: PromoBannerConfig? = null,
) {
    // The promo banner price is based on the variant price when one is given, and on the product
    // price otherwise.
    val promoBannerPrice = PromoBannerPriceHelper.getPromoBannerPrice(
            variantPrice ?: product.getPrice(),
            promoBannerConfig,
    )
    val usePromoBannerDiscount = shouldUsePromoBannerDiscount(
            promoBannerPrice,
            variantComparedAtPrice,
            product.getCompareAtPrice(),
    )

    // A non-null price is shown as the sale price next to the struck-through compare price;
    // otherwise only the second value is shown as the regular price.
    val (price, compareAtPrice) = when {
        // This branch comes first, so a promo price always takes precedence over the variant's own
        // discount. For example, a promo price of 40 with a compare-at price of 50 shows 40,
        // followed by 50 struck through.
        usePromoBannerDiscount -> promoBannerPrice to (variantComparedAtPrice ?: product.getCompareAtPrice())
        // This branch is reached only when variantComparedAtPrice is non-null and greater than
        // variantPrice.
        shouldUseVariantDiscount(variantPrice, variantComparedAtPrice) -> variantPrice to variantComparedAtPrice.orZero()
        // A variant price with no usable discount is shown as a single price, and the
        // product-level discount is never checked.
        shouldUseVariantPrice(variantPrice) -> null to variantPrice
        // The product discount is used only when no variant price was passed at all.
        shouldUseProductDiscount(product) -> product.getPrice() to product.getCompareAtPrice()
        else -> null to product.getPrice()
    }

    if (price != null) {
        setTextColor(ContextCompat.getColor(context, R.color.price_red))
        // In this branch, the text is written only by setComparePrice, which receives both
        // currency strings.
        safeLet(price.asCurrency(), compareAtPrice?.asCurrency()) { finalPrice, initialPrice ->
            setComparePrice(finalPrice, initialPrice)
        }
    } else {
        setTextColor(ContextCompat.getColor(context, R.color.item_title))
        // If the chosen regular price is null, the view is left blank.
        text = compareAtPrice?.asCurrency() ?: ""
    }
}

fun TextView.setComparePrice(
  discountedPrice: String,
  initialPrice: String,
  @ColorRes salePriceColorRes: Int? = null
) {
  setTextResourceColor(salePriceColorRes ?: R.color.price_red)
  val priceString = "$discountedPrice $initialPrice"
  val spannablePrice = SpannableStringBuilder(priceString).apply {
    // The strike and gray spans begin after the discounted text plus the separating space. For
    // "$40.00 $50.00", they cover indices 7 to 13, which is the original price only.
    setSpan(StrikethroughSpan(), discountedPrice.length.orZero() + 1, priceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.price_gray)), discountedPrice.length.orZero() + 1, priceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
  }
  text = spannablePrice
  // The accessibility description passes the original price first and the discounted price second
  // as format arguments.
  contentDescription = resources.getString(
    R.string.a11y_original_and_discounted_price,
    initialPrice,
    discountedPrice)
}


fun TextView.setPickupAvailabilityText(
    pickupAvailability: BelvirexInventoryAvailability?,
    @StringRes defaultTextRes: Int? = null
) {
    // The view is hidden only when both inputs are null. An unlisted availability value with no
    // default therefore leaves the view visible with empty text.
    isVisible = pickupAvailability != null || defaultTextRes != null
    text = when (pickupAvailability) {
        BelvirexInventoryAvailability.SAME_DAY -> resources.getString(R.string.pickup_same_day)
        BelvirexInventoryAvailability.TOMORROW -> resources.getString(R.string.pickup_tomorrow)
        BelvirexInventoryAvailability.THREE_TO_FIVE_DAYS -> resources.getString(R.string.pickup_3_5)
        BelvirexInventoryAvailability.FIVE_TO_SEVEN_DAYS -> resources.getString(R.string.pickup_5_7)
        BelvirexInventoryAvailability.SEVEN_TO_TEN_DAYS -> resources.getString(R.string.pickup_7_10)
        else -> {
            // This branch covers a null availability and any enum value not listed above.
            if (defaultTextRes != null) {
                resources.getString(defaultTextRes)
            } else {
                ""
            }
        }
    }
}

/**
 * The compare-at price comes from the variant, falling back to the product. A null promo price
 * always gives false.
 */
private fun shouldUsePromoBannerDiscount(
        promoBannerPrice: BigDecimal?,
        variantComparedAtPrice: BigDecimal?,
        productComparedAtPrice: BigDecimal?,
): Boolean {
    val comparedAtPrice = variantComparedAtPrice ?: productComparedAtPrice

    return if (promoBannerPrice != null) {
        // A missing compare-at price counts as zero, which rules out a discount for any positive
        // promo price.
        comparedAtPrice.orZero().isGreaterThan(promoBannerPrice)
    } else {
        false
    }
}

private fun shouldUseVariantPrice(
        variantPrice: BigDecimal?,
): Boolean {
    return variantPrice != null
}

private fun shouldUseVariantDiscount(
        variantPrice: BigDecimal?,
        variantComparedAtPrice: BigDecimal?,
): Boolean {
    // The comparison is strict, so equal prices do not count as a discount.
    return variantPrice != null && variantComparedAtPrice != null && variantComparedAtPrice.isGreaterThan(variantPrice)
}

private fun shouldUseProductDiscount(product: Storefront.Product): Boolean {
    // A compare-at price that is null or zero rules out a discount. For example, a price of 30
    // with a compare-at price of 45 qualifies, but a compare-at price of 0 does not.
    return product.getCompareAtPrice()?.isZero() == false && product.getCompareAtPrice().orZero().isGreaterThan(product.getPrice().orZero())
}
