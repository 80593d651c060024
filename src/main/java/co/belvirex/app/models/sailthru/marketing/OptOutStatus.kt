package co.belvirex.app.models.sailthru.marketing

/**
 * Values of the Sailthru user "optout_email" field
 */
enum class OptOutStatus(val status: String) {
    NONE("none"),
    BASIC("basic"),
    ALL("all")
}
