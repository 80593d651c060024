/*
 * Base for sort options, exposing a nullable name that subclasses may override.
 */
package co.belvirex.app.models.sort

open class BaseSortOption(
    open val sortName: String?
)
