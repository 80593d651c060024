/*
 * Where a promo banner is placed: over the image or above the title.
 */
package co.belvirex.app.models.promobanner

enum class PromoBannerPosition {
    IMAGE_OVERLAY,
    ABOVE_TITLE
}
