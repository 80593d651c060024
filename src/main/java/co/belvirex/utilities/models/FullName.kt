package co.belvirex.utilities.models

/**
 * Splits a full name into its first name (the first word) and last name (the remaining words, if any)
 */
data class FullName(val fullName: String) {
    private val parts = fullName.trim().split(Regex("\\s+"), limit = 2)

    val firstName: String = parts.first()

    val lastName: String? = parts.getOrNull(1)
}
