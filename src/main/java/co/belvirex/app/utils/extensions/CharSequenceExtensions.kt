package co.belvirex.app.utils.extensions

/**
 * @param function Action to perform if CharSequence is null or blank
 */
fun CharSequence?.doIfNotNullOrBlank(action: (CharSequence) -> Unit, function: (() -> Unit)? = null) {

    // Whitespace-only text counts as blank, so null or blank text runs function.
    if (this != null && !this.isBlank()) action(this) else function?.invoke()
}

/**
 * @param action Action to perform if CharSequence is NOT blank with this as the argument
 */
fun CharSequence.doIfNotBlank(action: (CharSequence) -> Unit) {

    if (!this.isBlank()) action(this)
}

/**
 * @param  action Transformation to perform if CharSequence is NOT blank, with this as the argument
 */
fun CharSequence.transformIfNotBlank(action: (CharSequence) -> CharSequence) =
        if (!this.isBlank()) action(this) else this

/**
 * @param  else The function to call if CharSequence is null or blank
 */
fun CharSequence?.getIfNotBlank(`else`: () -> String): CharSequence? {

    // The fallback result replaces both null and whitespace-only text.
    return if (this != null && !this.isBlank()) this else `else`()
}

/*
 * @return true if this contains any of the given values
 */
fun CharSequence?.containsAny(
        values: Array<CharSequence>,
        ignoreCase: Boolean = false
): Boolean {
    // A null receiver or an empty values array returns false.
    values.forEach { if (this?.contains(it, ignoreCase).orFalse()) return true }
    return false
}
