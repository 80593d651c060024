/*
 * The product tag kinds, with NONE when no other kind applies.
 */
package co.belvirex.app.utils.enums

enum class ProductTagTypes {
    CLEARANCE_TAG,
    FINAL_SALE_TAG,
    NONE
}
