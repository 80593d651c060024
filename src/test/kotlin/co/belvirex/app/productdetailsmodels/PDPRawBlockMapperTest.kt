/*
 * Checks that PDPRawBlockMapper turns Gson-parsed raw blocks into typed PDPBlock values in input
 * order, so each result is read by the position of its raw entry. One test covers every raw type
 * plus one unrecognised type. The other covers how features, metadata and vendors fill block
 * fields, and what missing or unreadable values become.
 */
package co.belvirex.app.productdetailsmodels

import android.app.Application
import android.graphics.Color
import co.belvirex.app.productdetailsmodels.models.blocks.CustomTag
import co.belvirex.app.productdetailsmodels.models.blocks.ImageBannerDestination
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.productdetailsmodels.models.blocks.SubscriptionVendor
import co.belvirex.app.productdetailsmodels.models.rawblocks.RawPDPBlock
import co.belvirex.app.productdetailsmodels.models.rawblocks.RawPDPBlockType
import co.belvirex.app.productdetailsmodels.utils.helpers.PDPRawBlockMapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PDPRawBlockMapperTest {

    /**
     * The TypeToken keeps the element type that erasure would drop, so Gson builds RawPDPBlock
     * entries.
     */
    private fun map(json: String): List<PDPBlock> =
        PDPRawBlockMapper.map(Gson().fromJson(json, object : TypeToken<List<RawPDPBlock>>() {}.type))

    @Test
    fun everyRawBlockTypeMapsToItsBlockAndAnUnknownTypeToUnknown() {
        // Each entry uses its constant's @SerializedName value, read by reflection, and a constant
        // lacking that annotation would fail here. The postfix appends a type that no constant
        // carries.
        val raw = RawPDPBlockType.values().joinToString(",", "[", ",{\"type\":\"hologram\"}]") {
            "{\"type\":\"${RawPDPBlockType::class.java.getField(it.name).getAnnotation(com.google.gson.annotations.SerializedName::class.java).value}\"}"
        }
        val names = map(raw).map { it::class.simpleName }
        // Expected names follow RawPDPBlockType's declaration order, so any added or moved
        // constant changes this list.
        assertEquals(
            listOf("Gallery", "PaymentButtons", "ProductInfo", "ProductDescription", "ProductVideo", "ImageBanner",
                "VideoBanner", "Link", "Share", "VariantSelectionDropdown", "VariantSelectionInline", "InstallmentProvider",
                "ProductTags", "ShoppableInstagram", "Reviews", "RelatedProducts", "Subscription", "RecentlyViewed",
                "SisterProducts", "CountdownTimer", "Unknown"),
            names
        )
    }

    @Test
    fun featuresMetadataAndVendorAreRead() {
        val blocks = map("""[
            {"type":"productInformation","features":{"displayVendor":true}},
            {"type":"imageBanner","features":{"destination":"collection"},"metadata":{"source":"s.png","destinationSource":"sale","multiplier":1.5},"tags":["a"]},
            {"type":"productTags","metadata":{"productTags":["new"],"customTags":[{"tags":["sale"],"displayName":"Sale","textColor":"ffffff","backgroundColor":"#zz"}]}},
            {"type":"subscription","metadata":{"vendor":{"name":"recharge"}}},
            {"type":"installmentProvider","metadata":{"vendor":{"name":"nobody"}}},
            {"type":"countdownTimer","metadata":{"headlineCopy":"Hurry"}}
        ]""")
        // The absent displayCustomPriceRange flag reads as false.
        assertEquals(PDPBlock.ProductInfo(displayVendor = true, displayCustomPriceRange = false), blocks[0])
        assertEquals(PDPBlock.ImageBanner(ImageBannerDestination.COLLECTION, "sale", "s.png", 1.5f, listOf("a")), blocks[1])
        // "ffffff" parses to white without a leading #, while "#zz" cannot parse and gives null.
        assertEquals(PDPBlock.ProductTags(listOf("new"), listOf(CustomTag(listOf("sale"), "Sale", Color.WHITE, null))), blocks[2])
        assertEquals(PDPBlock.Subscription(SubscriptionVendor.RECHARGE), blocks[3])
        // The unknown vendor name "nobody" gives a null vendor.
        assertEquals(PDPBlock.InstallmentProvider(null, true), blocks[4])
        // Absent countdown fields become empty strings or null.
        assertEquals(PDPBlock.CountdownTimer("", "", "Hurry", null), blocks[5])
    }
}
