/*
 * Action kinds, each tied to a lowercase string that fromValue matches.
 */
package co.belvirex.app.models.settings

enum class ActionEnum(val value: String) {
    COLLECTION("collection"),
    WEB_PAGE("webpage"),
    PRODUCT("product");

    companion object {
        /**
         * Null or unknown input returns null; "webpage" returns WEB_PAGE.
         */
        fun fromValue(value: String?): ActionEnum? = values().firstOrNull {
            it.value == value
        }
    }
}
