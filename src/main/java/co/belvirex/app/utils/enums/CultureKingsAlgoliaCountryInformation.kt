package co.belvirex.app.utils.enums

/**
 * The Algolia indexes of a Culture Kings country store: the products index whose replicas are named
 * "<rawCountryIndex>_<sort>", and the collections index that gives each collection's sort
 */
enum class CultureKingsAlgoliaCountryInformation(
    val rawCountryIndex: String,
    val collectionRawIndex: String
) {
    AU("shopify_au_products", "shopify_au_collections")
}
