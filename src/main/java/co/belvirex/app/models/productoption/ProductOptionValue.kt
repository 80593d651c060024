package co.belvirex.app.models.productoption

/*
 * Base class representing a value of a generic product option.
 */
open class ProductOptionValue(
    open val name: String
)
