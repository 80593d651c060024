package co.belvirex.app.utils.extensions

/**
 * Treats a null Int as zero, so null.orZero() gives 0.
 */
fun Int?.orZero(): Int = this ?: 0
