package co.belvirex.app.utils.repositories.metafield

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.Metafield

object MetafieldRepository {

    /**
     * The product metafield that holds the custom product title, as set in the theme options
     */
    fun getCustomProductTitleMetafield(): Metafield.CustomTitleMetafield? {
        val customProductTitle = BelvirexConfiguration.themeOptions?.customProductTitle
        return safeLet(customProductTitle?.metafieldNamespace, customProductTitle?.metafieldKey) { namespace, key ->
            Metafield.CustomTitleMetafield(namespace, key)
        }
    }
}
