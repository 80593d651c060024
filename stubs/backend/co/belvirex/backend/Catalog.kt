// Local back end: the shop's catalog (stubs/backend/data/catalog.json) as the Storefront API serves it.
package co.belvirex.backend

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Base64

@Suppress("UNCHECKED_CAST")
class Catalog(file: File) {

    private val data: Map<String, Any?> = Gson().fromJson(file.readText(), object : TypeToken<Map<String, Any?>>() {}.type)

    val shop = data["shop"] as Map<String, Any?>
    val products = (data["products"] as List<MutableMap<String, Any?>>).onEach { product ->
        identify(product, "Product")
        (product["images"] as List<MutableMap<String, Any?>>).forEach { identify(it, "ProductImage") }
        (product["metafields"] as List<MutableMap<String, Any?>>).forEach { identify(it, "Metafield") }
        (product["variants"] as List<MutableMap<String, Any?>>).forEach { variant ->
            identify(variant, "ProductVariant")
            variant["product"] = product
            // a variant's image: the product image whose URL it names, else the product's first image
            variant["image"] = (product["images"] as List<Map<String, Any?>>).let { images -> images.firstOrNull { it["originalSrc"] == variant["image"] } ?: images.firstOrNull() }
        }
    }
    val collections = (data["collections"] as List<MutableMap<String, Any?>>).onEach { collection ->
        identify(collection, "Collection")
        val ids = (collection["products"] as List<Double>).map { storefrontId("Product", it.toLong().toString()) }
        collection["products"] = products.filter { it["id"] in ids }
    }
    init { // each product lists the collections it is in
        collections.forEach { collection -> (collection["products"] as List<MutableMap<String, Any?>>).forEach { it["collections"] = (it["collections"] as List<Any?>?).orEmpty() + collection } }
    }
    private val nodes: Map<String, Map<String, Any?>> =
        (products + collections + products.flatMap { it["variants"] as List<Map<String, Any?>> }).associateBy { it["id"] as String }

    /** The object of a Storefront id, given Base64 encoded (as the API gives them) or as a plain gid. */
    fun node(id: String): Map<String, Any?>? = nodes[id] ?: nodes[Base64.getEncoder().encodeToString(id.toByteArray())]

    fun product(handle: String) = products.firstOrNull { it["handle"] == handle }

    companion object {
        fun rawId(storefrontId: String): String = String(Base64.getDecoder().decode(storefrontId)).substringAfterLast('/')

        fun storefrontId(type: String, rawId: String): String = Base64.getEncoder().encodeToString("gid://shopify/$type/$rawId".toByteArray())

        private fun identify(item: MutableMap<String, Any?>, type: String) {
            item["id"] = storefrontId(type, (item["id"] as Double).toLong().toString())
            item["__typename"] = if (type == "ProductImage") "Image" else type
        }
    }
}
