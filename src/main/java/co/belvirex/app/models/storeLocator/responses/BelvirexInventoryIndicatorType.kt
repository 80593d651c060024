/*
 * Kinds of inventory indicator; line item property is the only one.
 */
package co.belvirex.app.models.storeLocator.responses

enum class BelvirexInventoryIndicatorType {
    LINE_ITEM_PROPERTY
}
