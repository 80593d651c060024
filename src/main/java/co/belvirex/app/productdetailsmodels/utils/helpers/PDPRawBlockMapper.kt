/*
 * Turns raw product-page block records into typed PDPBlock models. map walks the list in order and
 * hands each record to convert, which switches on its type. A few types become fixed objects with
 * no settings; the rest go to a builder that reads values by string key from the record's
 * metadata, features or vendor section. Types not listed become PDPBlock.Unknown, so the output
 * has one block per input, in the same order. The object keeps no state, so its calls need no set
 * order.
 */
package co.belvirex.app.productdetailsmodels.utils.helpers

import co.belvirex.app.productdetailsmodels.models.blocks.CustomTag
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.productdetailsmodels.models.blocks.ImageBannerDestination
import co.belvirex.app.productdetailsmodels.models.blocks.InstallmentProviderVendor
import co.belvirex.app.productdetailsmodels.models.blocks.LinkSourceType
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.productdetailsmodels.models.blocks.RelatedProductsVendor
import co.belvirex.app.productdetailsmodels.models.blocks.SubscriptionVendor
import co.belvirex.app.productdetailsmodels.models.rawblocks.RawPDPBlock
import co.belvirex.app.productdetailsmodels.models.rawblocks.RawPDPBlockType
import co.belvirex.app.productdetailsmodels.utils.extensions.asColor
import co.belvirex.app.productdetailsmodels.utils.extensions.orFalse
import com.google.gson.JsonObject

object PDPRawBlockMapper {

    /**
     * List.map keeps order and size, so an empty input gives an empty list and each result sits at
     * the index of its raw block; an exception from convert ends the whole call.
     */
    fun map(rawPDPBlocks: List<RawPDPBlock>): List<PDPBlock> {
        return rawPDPBlocks.map { convert(it) }
    }

    private fun convert(rawPDPBlock: RawPDPBlock): PDPBlock {
        // Seven types map straight to singleton blocks without reading any field; any type not
        // named here falls to PDPBlock.Unknown instead of failing.
        return when (rawPDPBlock.type) {
            RawPDPBlockType.GALLERY -> PDPBlock.Gallery
            RawPDPBlockType.PRODUCT_INFORMATION -> productInfo(rawPDPBlock)
            RawPDPBlockType.PRODUCT_DESCRIPTION -> productDescription(rawPDPBlock)
            RawPDPBlockType.PAYMENT_BUTTONS -> paymentButtons(rawPDPBlock)
            RawPDPBlockType.IMAGE_BANNER -> imageBanner(rawPDPBlock)
            RawPDPBlockType.VIDEO_BANNER -> videoBanner(rawPDPBlock)
            RawPDPBlockType.PRODUCT_VIDEO -> PDPBlock.ProductVideo
            RawPDPBlockType.LINK -> link(rawPDPBlock)
            RawPDPBlockType.SHARE -> PDPBlock.Share
            RawPDPBlockType.VARIANT_SELECTION_DROPDOWN -> variantSelectionDropdown(rawPDPBlock)
            RawPDPBlockType.VARIANT_SELECTION_INLINE -> PDPBlock.VariantSelectionInline
            RawPDPBlockType.INSTALLMENT_PROVIDER -> installmentProvider(rawPDPBlock)
            RawPDPBlockType.PRODUCT_TAGS -> tags(rawPDPBlock)
            RawPDPBlockType.SHOPPABLE_INSTAGRAM -> shoppableInstagram(rawPDPBlock)
            RawPDPBlockType.SUBSCRIPTION -> subscription(rawPDPBlock)
            RawPDPBlockType.REVIEWS -> PDPBlock.Reviews
            RawPDPBlockType.RECENTLY_VIEWED -> PDPBlock.RecentlyViewed
            RawPDPBlockType.PRODUCT_RECOMMENDATIONS -> productRecommendations(rawPDPBlock)
            RawPDPBlockType.SISTER_PRODUCTS -> PDPBlock.SisterProducts
            RawPDPBlockType.COUNTDOWN_TIMER -> countdownTimer(rawPDPBlock)
            else -> PDPBlock.Unknown
        }
    }

    /**
     * The call-to-action text is read from the "ctaCopy" metadata key and passed on as returned.
     */
    private fun paymentButtons(rawPDPBlock: RawPDPBlock): PDPBlock.PaymentButtons {
        return PDPBlock.PaymentButtons(
            rawPDPBlock.getFromMetadata("ctaCopy")
        )
    }

    /**
     * Both flags come from the features section with false as the second argument, unlike
     * installmentProvider, which passes true for its flag.
     */
    private fun productInfo(rawPDPBlock: RawPDPBlock): PDPBlock.ProductInfo {
        return PDPBlock.ProductInfo(
            displayVendor = rawPDPBlock.getFromFeaturesAsBoolean("displayVendor", false),
            displayCustomPriceRange = rawPDPBlock.getFromFeaturesAsBoolean("displayCustomPriceRange", false)
        )
    }

    /**
     * displayOnOpen sits inside a nested "accordion" object; if that object or its key is absent,
     * the safe calls yield null and orFalse makes it false.
     */
    private fun productDescription(rawPDPBlock: RawPDPBlock): PDPBlock.ProductDescription {
        return PDPBlock.ProductDescription(
            displayMethod = DisplayMethod.fromString(rawPDPBlock.getFromFeatures("displayMethod")),
            title = rawPDPBlock.getFromMetadata("title"),
            displayOnOpen = rawPDPBlock.getFromMetadataAsJsonObject("accordion")?.get("displayOnOpen")?.asBoolean.orFalse()
        )
    }

    /**
     * A null tag list becomes an empty list, so the block never carries null tags; the
     * "multiplier" metadata value is stored as ratioMultiplier.
     */
    private fun imageBanner(rawPDPBlock: RawPDPBlock): PDPBlock.ImageBanner {
        return PDPBlock.ImageBanner(
            destination = ImageBannerDestination.fromString(rawPDPBlock.getFromFeatures("destination")),
            destinationSource = rawPDPBlock.getFromMetadata("destinationSource"),
            source = rawPDPBlock.getFromMetadata("source"),
            ratioMultiplier = rawPDPBlock.getFromMetadataAsFloat("multiplier"),
            tags = rawPDPBlock.tags ?: emptyList(),
        )
    }

    /**
     * Reads the same "multiplier" key as the image banner but stores it in a field named
     * multiplier, and adds a thumbnail source in place of a destination.
     */
    private fun videoBanner(rawPDPBlock: RawPDPBlock): PDPBlock.VideoBanner {
        return PDPBlock.VideoBanner(
            source = rawPDPBlock.getFromMetadata("source"),
            thumbnailSource = rawPDPBlock.getFromMetadata("thumbnailSource"),
            multiplier = rawPDPBlock.getFromMetadataAsFloat("multiplier"),
            tags = rawPDPBlock.tags ?: emptyList(),
        )
    }

    /**
     * The source type and display method come from features, while title, source and multiplier
     * come from metadata.
     */
    private fun link(rawPDPBlock: RawPDPBlock): PDPBlock.Link {
        return PDPBlock.Link(
            sourceType = LinkSourceType.fromString(rawPDPBlock.getFromFeatures("sourceType")),
            displayMethod = DisplayMethod.fromString(rawPDPBlock.getFromFeatures("displayMethod")),
            title = rawPDPBlock.getFromMetadata("title"),
            source = rawPDPBlock.getFromMetadata("source"),
            ratioMultiplier = rawPDPBlock.getFromMetadataAsFloat("multiplier"),
            tags = rawPDPBlock.tags ?: emptyList(),
        )
    }

    /**
     * Only the option names listed under this metadata key are handed to the dropdown block.
     */
    private fun variantSelectionDropdown(rawPDPBlock: RawPDPBlock): PDPBlock.VariantSelectionDropdown {
        return PDPBlock.VariantSelectionDropdown(
            optionsToDisplayImagesInDropdown = rawPDPBlock.getFromMetadataAsListOfStrings("optionsToDisplayImagesInDropdown")
        )
    }

    private fun shoppableInstagram(rawPDPBlock: RawPDPBlock): PDPBlock.ShoppableInstagram {
        return PDPBlock.ShoppableInstagram(
            title = rawPDPBlock.getFromMetadata("title")
        )
    }

    /**
     * This type produces a RelatedProducts block, with vendor and relationship both taken from the
     * vendor section, not from metadata.
     */
    private fun productRecommendations(rawPDPBlock: RawPDPBlock): PDPBlock.RelatedProducts {
        return PDPBlock.RelatedProducts(
            title = rawPDPBlock.getFromMetadata("title"),
            vendor = RelatedProductsVendor.fromString(rawPDPBlock.getFromVendor("name")),
            relationship = NostoRelationship.fromString(rawPDPBlock.getFromVendor("relationshipType"))
        )
    }

    /**
     * Only the vendor name is read; the block carries no other settings.
     */
    private fun subscription(rawPDPBlock: RawPDPBlock): PDPBlock.Subscription {
        return PDPBlock.Subscription(
            vendor = SubscriptionVendor.fromString(rawPDPBlock.getFromVendor("name"))
        )
    }

    /**
     * The vendor comes from the vendor section's "name", and the display flag gets true as its
     * second argument, where the other boolean reads pass false.
     */
    private fun installmentProvider(rawPDPBlock: RawPDPBlock): PDPBlock.InstallmentProvider {
        return PDPBlock.InstallmentProvider(
            vendor = InstallmentProviderVendor.fromString(rawPDPBlock.getFromVendor("name")),
            showInstallmentPayWhenDefaultCurrencySelected = rawPDPBlock.getFromMetadataAsBoolean("showInstallmentPayWhenDefaultCurrencySelected", true),
        )
    }

    /**
     * Builds two lists: plain tag strings from "productTags", and styled tag groups built from
     * each object under "customTags".
     */
    private fun tags(rawPDPBlock: RawPDPBlock): PDPBlock.ProductTags {
        val productTags = rawPDPBlock.getFromMetadataAsListOfStrings("productTags")

        val customTagObjects: List<JsonObject> = rawPDPBlock.getFromMetadataAsListOfObjects("customTags")
        val customTags: MutableList<CustomTag> = mutableListOf()
        // Each JSON object becomes one CustomTag, appended in input order.
        for (customTag: JsonObject in customTagObjects) {
            // A missing "tags" array gives an empty list, not null.
            val tags = customTag.get("tags")?.asJsonArray?.map { tag -> tag.asString } ?: emptyList()
            val displayName = customTag.get("displayName")?.asString
            // asColor prepends "#" when absent, so "ff0000" parses as "#ff0000", giving -65536
            // (0xFFFF0000); text that won't parse leaves the color null.
            val textColor = customTag.get("textColor")?.asString?.asColor
            val backgroundColor = customTag.get("backgroundColor")?.asString?.asColor
            customTags.add(CustomTag(tags, displayName, textColor, backgroundColor))
        }

        return PDPBlock.ProductTags(productTags, customTags)
    }

    /**
     * namespace and key fall back to empty strings when missing, while headline and
     * backgroundColor stay nullable; this backgroundColor is kept as raw text and not run through
     * asColor.
     */
    private fun countdownTimer(rawPDPBlock: RawPDPBlock): PDPBlock.CountdownTimer {
        return PDPBlock.CountdownTimer(
            namespace = rawPDPBlock.getFromMetadata("namespace") ?: "",
            key = rawPDPBlock.getFromMetadata("key") ?: "",
            headline = rawPDPBlock.getFromMetadata("headlineCopy"),
            backgroundColor = rawPDPBlock.getFromMetadata("backgroundColor")
        )
    }
}
