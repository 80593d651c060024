/*
 * Records a product's index, its still-available quantity and a message.
 */
package co.belvirex.app.utils.pokos

class OutOfStockProduct(val index: Int, val availableQuantity: Int, val message: String)
