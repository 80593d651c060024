/*
 * Exposes a user's "app" field as a ParseApp, or null when absent or of another type.
 */
package co.belvirex.app.utils.extensions

import co.belvirex.app.models.ParseApp

import com.parse.ParseUser

val ParseUser.app: ParseApp?
    get() = get("app") as? ParseApp
