/*
 * Models a closed set of metafield lookups, each a namespace and key pair tagged with a fixed type
 * from the nested enum, which each subclass sets in its constructor.
 */
package co.belvirex.app.utils.pokos

sealed class Metafield(
    open val namespace: String,
    open val key: String,
    val type: MetafieldType
) {
    /**
     * Since the enum does not override toString, this is the constant's name, so a
     * CustomTitleMetafield gets the alias "CustomTitle".
     */
    val alias = type.toString()

    enum class MetafieldType() {
        PDPCountdownTimer,
        CustomTitle,
        PromoCalloutMessage
    }

    data class PDPCountdownTimerMetafield(
        override val namespace: String,
        override val key: String
    ): Metafield(namespace, key, MetafieldType.PDPCountdownTimer)

    data class CustomTitleMetafield(
        override val namespace: String,
        override val key: String
    ): Metafield(namespace, key, MetafieldType.CustomTitle)

    data class PromoCalloutMetafield(
        override val namespace: String,
        override val key: String
    ): Metafield(namespace, key, MetafieldType.PromoCalloutMessage)

}
