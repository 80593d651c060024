package co.belvirex.app.utils.extensions

fun <T> T.equalsToAny(vararg values: T) =
    values.any { it == this }
