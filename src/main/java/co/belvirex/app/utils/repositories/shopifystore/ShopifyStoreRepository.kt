/*
 * Compares the configured Shopify store name with fixed store names to switch per-merchant
 * behaviour. Each check reads the configuration on every call, so a missing app or store name
 * makes every check false.
 */
package co.belvirex.app.utils.repositories.shopifystore

import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration

/**
 * Tells which merchant store the app runs for, from the Shopify store name of the app configuration
 */
object ShopifyStoreRepository : ShopifyStoreRepositoryInterface {

    private const val FASHION_NOVA = "fnova"
    private const val CULTURE_KINGS = "culture-kings"
    private const val CULTURE_KINGS_AUSTRALIA = "culture-kings-au"
    private const val FIGS = "figs"
    private const val KIRILL = "kirill"
    private const val KAPPA = "kappa"
    private const val DRESS_BARN = "dress-barn"
    private const val JLUXLABEL = "jluxlabel"
    private const val JOURNELLE = "journelle"
    private const val I_SAW_IT_FIRST = "i-saw-it-first"
    private const val DOSE_OF_COLORS = "dose-of-colors"
    private const val UBER_CHIC = "uber-chic"

    private val shopifyStore: String?
        get() = BelvirexConfiguration.app?.shopifyStore

    /**
     * Exact, case-sensitive equality, so a store name that differs in case or has extra characters
     * does not match.
     */
    fun checkStore(store: String): Boolean = shopifyStore == store

    /**
     * Exact match only; other stores whose names start with the Fashion Nova prefix pass
     * isAnyFashionNova but are false here.
     */
    override val isFashionNovaProd: Boolean
        get() = checkStore(FASHION_NOVA)

    // The production store and the other Fashion Nova stores ("fnova-...")
    fun isAnyFashionNova(): Boolean = shopifyStore?.startsWith(FASHION_NOVA) == true

    /**
     * True for the main or the Australian store, so code meant only for the main store must also
     * rule out isCultureKingsAustralianStore.
     */
    override val isCultureKings: Boolean
        get() = checkStore(CULTURE_KINGS) || isCultureKingsAustralianStore

    override val isCultureKingsAustralianStore: Boolean
        get() = checkStore(CULTURE_KINGS_AUSTRALIA)

    val isFIGS: Boolean
        get() = checkStore(FIGS)

    val isKirill: Boolean
        get() = checkStore(KIRILL)

    val isKappa: Boolean
        get() = checkStore(KAPPA)

    val isDressBarn: Boolean
        get() = checkStore(DRESS_BARN)

    val isJluxlabel: Boolean
        get() = checkStore(JLUXLABEL)

    val isJournelle: Boolean
        get() = checkStore(JOURNELLE)

    val isISawItFirst: Boolean
        get() = checkStore(I_SAW_IT_FIRST)

    fun isDoseOfColors(): Boolean = checkStore(DOSE_OF_COLORS)

    fun isUberChic(): Boolean = checkStore(UBER_CHIC)

    /**
     * A name that is "fnova" or starts with it (e.g. "fnova-...") picks R.string.add_to_bag. Every
     * other name, or a missing one, picks R.string.add_to_cart.
     */
    override fun getAddToCartRes(): Int = if (isAnyFashionNova()) R.string.add_to_bag else R.string.add_to_cart
}
