/*
 * Maps a settings string to an account mode; null or any unknown text, including other letter
 * case, falls back to OPTIONAL.
 */
package co.belvirex.app.utils.enums

enum class Account {
    OPTIONAL, DISABLED, REQUIRED;

    companion object {
        fun getAccount(value: String?): Account {
            return when (value) {
                "required" -> REQUIRED
                "optional" -> OPTIONAL
                "disabled" -> DISABLED
                else -> OPTIONAL
            }
        }
    }
}
