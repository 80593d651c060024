/*
 * Decides whether a product page shows a countdown timer and when it ends. At construction it
 * checks the first configured group of product page blocks once and keeps the countdown timer
 * block, if there is one. That block's namespace and key name the metafield to read. Each product
 * query looks that metafield up by alias, shifts its text from the theme's configured timezone to
 * UTC and parses it as a UTC date.
 */
package co.belvirex.app.utils.helpers.pdpcountdowntimerhelper

import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.productdetailsmodels.models.rawblocks.RawPDPBlockType
import co.belvirex.app.productdetailsmodels.utils.helpers.PDPRawBlockMapper
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.extensions.asDate
import co.belvirex.app.utils.extensions.asString
import co.belvirex.app.utils.extensions.getCountdownTimerDateFormat
import co.belvirex.app.utils.extensions.isNotNull
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.shopify.getAliasedMetafield
import co.belvirex.app.utils.pokos.Metafield
import com.shopify.buy3.Storefront.Product
import java.util.Date
import java.util.TimeZone

class PDPCountdownTimerHelper(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) : PDPCountdownTimerHelperInterface {

    /**
     * Set once when the helper is built, so this instance doesn't pick up later configuration
     * changes.
     */
    private val countdownTimerBlock: PDPBlock.CountdownTimer? = findCountdownTimerBlock()

    override fun hasCountdownTimerBlock() = countdownTimerBlock.isNotNull()

    /**
     * False when there is no timer block or no metafield value, or when the value can't be parsed.
     * The date must be strictly after now.
     */
    override fun hasValidFutureMetafieldDate(product: Product): Boolean =
        getDateFromCountdownTimerMetafield(product)?.after(Date()).orFalse()

    override fun hasCountdownTimerMetafield(product: Product): Boolean =
            getCountdownTimerMetafield()?.let { metafield ->
                product.getAliasedMetafield(metafield.alias)?.value != null
            }.orFalse()

    override fun getDateFromCountdownTimerMetafield(product: Product): Date? {
        return getCountdownTimerMetafield()?.let { metafield ->
            product.getAliasedMetafield(metafield.alias)?.value
                ?.convertTimezone(belvirexConfiguration.themeOptions?.productCountdownTimerTimezone)
                ?.asDate(getCountdownTimerDateFormat(), TimeZone.getTimeZone("UTC"))
        }
    }

    override fun getCountdownTimerMetafield(): Metafield.PDPCountdownTimerMetafield? {
        return countdownTimerBlock?.let { block ->
            Metafield.PDPCountdownTimerMetafield(block.namespace, block.key)
        }
    }

    // Re-expresses a date given in the theme's timezone as UTC; keeps the original text when it can't be converted
    private fun String.convertTimezone(timezone: String?): String {
        timezone ?: return this
        val timeZone = TimeZone.getTimeZone(timezone)
        // A GMT zone needs no shift, and getTimeZone also gives GMT for an ID it doesn't
        // recognise, so such text passes through unchanged.
        val converted = if (timeZone == TimeZone.getTimeZone("GMT")) {
            this
        } else {
            // For example, with a zone at UTC-5, a value reading 10:00 becomes 15:00 in UTC, in
            // the same format.
            asDate(getCountdownTimerDateFormat(), timeZone)
                ?.asString(getCountdownTimerDateFormat(), TimeZone.getTimeZone("UTC"))
        }
        return converted ?: this
    }

    private fun findCountdownTimerBlock(): PDPBlock.CountdownTimer? {
        val activeBlocks = belvirexConfiguration.settings?.pdpBlocks.orEmpty()
        // Only the first block group is checked, and a null or empty list gives null. Mapping runs
        // only when a raw countdown block is present, and it still yields null if the mapped list
        // has no CountdownTimer.
        return activeBlocks.firstOrNull()?.blocks?.any { block ->
            block.type == RawPDPBlockType.COUNTDOWN_TIMER
        }.orFalse().takeIf { it }?.let {
            PDPRawBlockMapper.map(activeBlocks.firstOrNull()?.blocks.orEmpty())
                .firstOrNull { it is PDPBlock.CountdownTimer }
            as? PDPBlock.CountdownTimer
        }
    }
}
