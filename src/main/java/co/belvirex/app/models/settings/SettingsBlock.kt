/*
 * Describes one block of the settings layout. The annotated fields are filled from the block's
 * JSON keys. The others, such as collectionsObjects, fourSixtyModels, recentlyViewedProducts and
 * algoliaProducts, hold data of other types and keep their defaults until code assigns them.
 * actionOption turns the raw action string into an ActionEnum on demand.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.foursixty.FourSixtyModel
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront
import java.util.Date

@Suppress("unused")
class SettingsBlock {
	@SerializedName("image_src") @Expose var imageSrc: String? = null

	@SerializedName("productIds") @Expose var productIds: List<String> = emptyList()
	@Expose @SerializedName("action") var action: String? = null
	@Expose @SerializedName("collections") var collections: List<Long>? = null
	@Expose @SerializedName("max-collections") var maxCollections: Int? = null
	@Expose @SerializedName("columns") var columns: Int? = null
	@Expose @SerializedName("video_src") var videoSource: String? = null
	@Expose @SerializedName("overlays") var overlays: Boolean? = null
	@Expose @SerializedName("destination") var destination: String? = null
	@Expose @SerializedName("multiplier") var multiplier: Float? = null
	@Expose @SerializedName("tall") var tall: Boolean? = null
	@Expose @SerializedName("title") var title: String? = null
	@Expose @SerializedName("type") var type: String? = null
	var isVendorEnabled: Boolean = false
	@Expose @SerializedName("hideTitles") var hideTitles: Boolean = false
	/**
	 * Defaults to true, so a block without the imageFill key fills its image.
	 */
	@Expose @SerializedName("imageFill") var imageFill: Boolean = true
	@Expose @SerializedName("hex") var hex: String? = null
	@Expose @SerializedName("countdownDate") var countdownDate: Date? = null
	@Expose @SerializedName("itemCount") var itemCount: Int? = null
	var countdownTimerData: CountdownTimerData? = null
	var webviewUrl: String? = null


	var collectionsObjects: List<Storefront.Collection> = emptyList()

	var fourSixtyModels: List<FourSixtyModel> = emptyList()

	var recentlyViewedProducts: List<ProductWithVariantId> = emptyList()

	var algoliaProducts: List<Storefront.Product> = emptyList()

	var showBarcodeScanner: Boolean = false

	var showPhotoSearch: Boolean = false

	/**
	 * Calls ActionEnum.fromValue on every access, so it always follows the current action string.
	 */
	val actionOption: ActionEnum?
		get() = ActionEnum.fromValue(action)

}
