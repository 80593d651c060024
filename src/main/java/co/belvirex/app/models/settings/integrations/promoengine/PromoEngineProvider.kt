/*
 * The two promo engine providers a setting can name.
 */
package co.belvirex.app.models.settings.integrations.promoengine

enum class PromoEngineProvider {
    BELVIREX,
    DIFF
}
