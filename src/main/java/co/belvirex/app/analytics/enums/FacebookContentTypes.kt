/*
 * Maps each Facebook content type to the raw string it carries.
 */
package co.belvirex.app.analytics.enums

enum class FacebookContentTypes(val rawValue: String) {
    PRODUCT("product")
}
