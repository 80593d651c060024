package co.belvirex.app.utils.helpers

/**
 * Runs the block only when every argument is non-null
 */
inline fun <T1 : Any, T2 : Any, R> safeLet(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? =
    if (p1 != null && p2 != null) block(p1, p2) else null

inline fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, R> safeLet(
    p1: T1?,
    p2: T2?,
    p3: T3?,
    p4: T4?,
    block: (T1, T2, T3, T4) -> R
): R? = if (p1 != null && p2 != null && p3 != null && p4 != null) block(p1, p2, p3, p4) else null

// Same JVM signature as the two-argument safeLet without a receiver
@JvmName("safeLetWith")
inline fun <T1 : Any, T2 : Any, R> T1?.safeLet(p2: T2?, block: (T1, T2) -> R): R? =
    safeLet(this, p2, block)
