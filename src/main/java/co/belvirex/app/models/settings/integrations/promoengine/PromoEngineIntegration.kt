/*
 * Reads the promotion engine's provider and product id from the generic fields object rather than
 * from typed properties.
 */
package co.belvirex.app.models.settings.integrations.promoengine

import co.belvirex.app.models.settings.integrations.Integration
import java.util.Locale

class PromoEngineIntegration : Integration() {
    val provider: PromoEngineProvider?
        get() = getFieldAsString("provider")?.let { value ->
            try {
                // Upper-cases with the root locale, so "abc" looks up ABC; a name with no matching
                // constant gives null instead of throwing.
                PromoEngineProvider.valueOf(value.uppercase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                null
            }
        }

    val dummyProductId: String?
        get() = getFieldAsString("productId")
}
