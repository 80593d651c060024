package co.belvirex.datamodel.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteOpenHelper
import co.belvirex.datamodel.entities.wishlist.BelvirexWishItemEntity
import co.belvirex.datamodel.entities.wishlist.BelvirexWishlistEntity
import co.belvirex.datamodel.models.wishlist.tapcartwishlist.BelvirexWishlistWithItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads and writes the local wishlists and their items
 */
class BelvirexWishlistDao(private val helper: SQLiteOpenHelper) {

    suspend fun getWishlistsWithItems(): List<BelvirexWishlistWithItems> = withContext(Dispatchers.IO) {
        val items = mutableListOf<BelvirexWishItemEntity>()
        helper.readableDatabase.query(WISH_ITEM_TABLE, null, null, null, null, null, "id").use { cursor ->
            while (cursor.moveToNext()) {
                items.add(
                    BelvirexWishItemEntity(
                        id = cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                        wishlistId = cursor.getLong(cursor.getColumnIndexOrThrow("wishlistId")),
                        productId = cursor.getString(cursor.getColumnIndexOrThrow("productId")),
                        variantId = cursor.getString(cursor.getColumnIndexOrThrow("variantId"))
                    )
                )
            }
        }
        val wishlists = mutableListOf<BelvirexWishlistWithItems>()
        helper.readableDatabase.query(WISHLIST_TABLE, null, null, null, null, null, "id").use { cursor ->
            while (cursor.moveToNext()) {
                val wishlist = BelvirexWishlistEntity(
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                    name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                )
                wishlists.add(BelvirexWishlistWithItems(wishlist, items.filter { it.wishlistId == wishlist.id }))
            }
        }
        wishlists
    }

    suspend fun insertWishlist(wishlist: BelvirexWishlistEntity): Long = withContext(Dispatchers.IO) {
        helper.writableDatabase.insertOrThrow(WISHLIST_TABLE, null, ContentValues().apply {
            if (wishlist.id != 0L) put("id", wishlist.id)
            put("name", wishlist.name)
        })
    }

    suspend fun insertWishItem(wishItem: BelvirexWishItemEntity): Long = withContext(Dispatchers.IO) {
        helper.writableDatabase.insertOrThrow(WISH_ITEM_TABLE, null, ContentValues().apply {
            if (wishItem.id != 0L) put("id", wishItem.id)
            put("wishlistId", wishItem.wishlistId)
            put("productId", wishItem.productId)
            put("variantId", wishItem.variantId)
        })
    }

    suspend fun deleteWishItem(wishItem: BelvirexWishItemEntity): Unit = withContext(Dispatchers.IO) {
        helper.writableDatabase.delete(WISH_ITEM_TABLE, "id = ?", arrayOf(wishItem.id.toString()))
    }

    companion object {
        const val WISHLIST_TABLE = "belvirex_wishlist"
        const val WISH_ITEM_TABLE = "belvirex_wish_item"
    }
}
