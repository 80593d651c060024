/*
 * Treats a null token, or one whose expiration lies before now, as expired.
 */
@file:JvmName("UserTokenKt")

package co.belvirex.app.models.user

import java.util.Date

fun UserToken?.isExpired(): Boolean {
    return this == null || this.expiration < Date()
}
