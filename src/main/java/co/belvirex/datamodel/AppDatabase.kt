/*
 * Opens the app's SQLite file of wishlists and their items, with foreign keys enforced so that
 * deleting a wishlist also removes its items. The constructor is private, so buildDatabase is the
 * only way to get an instance, and it opens the connection on the IO dispatcher.
 */
package co.belvirex.datamodel

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Local database of the app: the Belvirex wishlists and their items
 */
class AppDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Runs on every open, before onCreate or onUpgrade; SQLite leaves foreign keys off by default,
     * and without this call the ON DELETE CASCADE below would not be applied.
     */
    override fun onConfigure(db: SQLiteDatabase) {
        db.setForeignKeyConstraintsEnabled(true)
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE ${WISHLIST_TABLE} (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT)"
        )
        // Created after the wishlist table because each item's wishlistId must name an existing
        // wishlist row; an item with an unknown wishlistId is rejected.
        db.execSQL(
            "CREATE TABLE ${WISH_ITEM_TABLE} (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "wishlistId INTEGER NOT NULL REFERENCES ${WISHLIST_TABLE}(id) ON DELETE CASCADE, " +
                "productId TEXT NOT NULL, " +
                "variantId TEXT NOT NULL)"
        )
    }

    /**
     * Any version change drops both tables and recreates them, so every stored wishlist is lost.
     * Items go first because they reference wishlists.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS ${WISH_ITEM_TABLE}")
        db.execSQL("DROP TABLE IF EXISTS ${WISHLIST_TABLE}")
        onCreate(db)
    }

    companion object {
        private const val DATABASE_NAME = "belvirex.db"
        private const val DATABASE_VERSION = 1
        private const val WISHLIST_TABLE = "belvirex_wishlist"
        private const val WISH_ITEM_TABLE = "belvirex_wish_item"

        /**
         * Builds the database and opens it on the given scope, off the main thread
         */
        fun buildDatabase(context: Context, scope: CoroutineScope): AppDatabase {
            val database = AppDatabase(context.applicationContext)
            // Reading writableDatabase creates or upgrades the file in the background; the
            // instance is returned before that finishes.
            scope.launch(Dispatchers.IO) { database.writableDatabase }
            return database
        }
    }
}
