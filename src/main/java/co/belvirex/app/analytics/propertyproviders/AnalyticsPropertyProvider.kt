/*
 * Filters loosely built analytics parameter maps down to a fixed set of keys per event. Each
 * builder copies only the entries whose key exactly matches one of its listed names and drops
 * everything else. Every builder takes the same path: a null map returns null at once; otherwise
 * the entries are walked once and matching pairs are written into a new map that is returned. The
 * builders share no state and never call each other, so they can be used in any order.
 */
package co.belvirex.app.analytics.propertyproviders

/**
 * Holds no fields, so every instance behaves the same and no call leaves anything behind for the
 * next event.
 */
class AnalyticsPropertyProvider {
    /**
     * Keeps the six cart-item keys, which use joined names such as "ItemId" and "ImageUrl" rather
     * than the spaced names used by the product builders below. A caller passing "Product ID" here
     * has that entry dropped. For example, {"Price": "19.99", "Quantity": "2"} becomes {"Price":
     * "19.99"}.
     */
    fun buildAddedToCartParams(parametersMap: Map<String, String>?): Map<String, String>? {
        // This is the only path that yields null; an empty but non-null map falls through and
        // yields an empty map.
        parametersMap ?: return null
        // mutableMapOf creates a LinkedHashMap, so surviving entries keep the order in which the
        // input map iterates them.
        val properties = mutableMapOf<String, String>()
        // Matching is exact and case-sensitive: "price", or "Price" with a trailing space, matches
        // no branch and is skipped, because the when has no else branch.
        for ((key, value) in parametersMap) {
            when (key) {
                "CompareAtPrice" -> properties[key] = value
                "Price" -> properties[key] = value
                "ImageUrl" -> properties[key] = value
                "Title" -> properties[key] = value
                "ItemId" -> properties[key] = value
                "Url" -> properties[key] = value
            }
        }
        // Values are copied as given, with no trimming, formatting or validation, and the result
        // is empty when no key matched.
        return properties
    }

    /**
     * Keeps five keys, among them "Source", which several other builders also accept, so one
     * caller-side entry can feed more than one event. Example: {"Product ID": "42", "Price": "5"}
     * becomes {"Product ID": "42"}.
     */
    fun buildFavoritedItemParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Favorite Item Title" -> properties[key] = value
                "Variant Id" -> properties[key] = value
                "Product ID" -> properties[key] = value
                "Product Handle" -> properties[key] = value
                "Source" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Keeps plural keys such as "Product IDs" and "Product Prices". Because values are plain
     * strings, several products must already be combined into one string by the caller.
     */
    fun buildPurchaseCompletedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Product IDs" -> properties[key] = value
                "Product Handles" -> properties[key] = value
                "Product Titles" -> properties[key] = value
                "Product Prices" -> properties[key] = value
                "Transaction ID" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Accepts the same four keys as buildRemovedFromCartParams, so the two give identical output
     * for identical input.
     */
    fun buildProductViewedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Product Title" -> properties[key] = value
                "Product Handle" -> properties[key] = value
                "Product ID" -> properties[key] = value
                "Product Price" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Keeps only the collection title and ID. buildBrowseCollectionTappedParams uses the same
     * pair, and buildCollectionBlockTappedParams adds three block keys to it.
     */
    fun buildCollectionViewedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Collection Title" -> properties[key] = value
                "Collection ID" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Example: {"Search Query": "shoes", "Search Results": "12", "Page": "1"} yields only the
     * first two entries. "Search Results" is passed through as the caller's string and is not
     * computed here.
     */
    fun buildProductSearchedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Search Query" -> properties[key] = value
                "Search Results" -> properties[key] = value
                "Source" -> properties[key] = value
            }
        }
        return properties
    }

    fun buildDiscountAppliedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Discount Code" -> properties[key] = value
                "Method" -> properties[key] = value
                "Cart items" -> properties[key] = value
                "Cart subtotal" -> properties[key] = value
                "Source" -> properties[key] = value
                "Product Count" -> properties[key] = value
                "Product Titles" -> properties[key] = value
                "Product IDs" -> properties[key] = value
                "Total Cart Value" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Shares eight keys with buildDiscountAppliedParams and its last four with
     * buildCartValuesParams. One cart summary map can therefore be passed to all three, and each
     * keeps its own subset.
     */
    fun buildCheckoutCreatedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Product Handles" -> properties[key] = value
                "Method" -> properties[key] = value
                "Cart items" -> properties[key] = value
                "Cart subtotal" -> properties[key] = value
                "Source" -> properties[key] = value
                "Product Count" -> properties[key] = value
                "Product Titles" -> properties[key] = value
                "Product IDs" -> properties[key] = value
                "Total Cart Value" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Keeps the four product keys. An input holding only "Quantity" yields an empty map, not null.
     */
    fun buildRemovedFromCartParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Product Title" -> properties[key] = value
                "Product Handle" -> properties[key] = value
                "Product ID" -> properties[key] = value
                "Product Price" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Extends the collection title and ID pair with "Block Type", "Block Destination" and "Block
     * Action". buildWebPageBlockTappedParams keeps just those three block keys.
     */
    fun buildCollectionBlockTappedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Collection Title" -> properties[key] = value
                "Collection ID" -> properties[key] = value
                "Block Type" -> properties[key] = value
                "Block Destination" -> properties[key] = value
                "Block Action" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Example: {"Block Type": "web", "Collection ID": "7"} yields {"Block Type": "web"}, because
     * no collection keys are listed here.
     */
    fun buildWebPageBlockTappedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Block Type" -> properties[key] = value
                "Block Destination" -> properties[key] = value
                "Block Action" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Lists a single key, so the result has at most one entry.
     */
    fun buildBrowseSubMenuCollectionOpenedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "SubMenu Collection Title" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Uses the same key set as buildCollectionViewedParams, so both produce the same map from the
     * same input.
     */
    fun buildBrowseCollectionTappedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Collection Title" -> properties[key] = value
                "Collection ID" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Uses keys prefixed with "Collection Product", so a plain "Product ID" or "Product Title"
     * entry is not kept here.
     */
    fun buildCollectionProductTappedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Collection Product Title" -> properties[key] = value
                "Collection Product ID" -> properties[key] = value
                "Collection Product Price" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Keeps the three menu-item keys: type, title and destination. Any other menu detail in the
     * input is dropped.
     */
    fun buildLeftMenuItemTappedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Menu Item Type" -> properties[key] = value
                "Menu Item Title" -> properties[key] = value
                "Menu Item Destination" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Uses a subset of the keys in buildDiscountAppliedParams and buildCheckoutCreatedParams,
     * covering product count, titles, IDs and total cart value.
     */
    fun buildCartValuesParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Product Count" -> properties[key] = value
                "Product Titles" -> properties[key] = value
                "Product IDs" -> properties[key] = value
                "Total Cart Value" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Lists the single key "ShippingAddress", written without a space unlike most keys here, so
     * "Shipping Address" would be dropped.
     */
    fun buildAddedShippingInfoParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "ShippingAddress" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Lists the single key "Email" and passes its value through unchanged.
     */
    fun buildUserEnteredEmailAddressParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Email" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Mixes purchase keys such as "Transaction ID" and "Product Prices" with cart keys such as
     * "Cart subtotal". "Product IDs" and "Product Titles" are not in its list, so they are
     * dropped.
     */
    fun buildCartGooglePayTappedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Product Prices" -> properties[key] = value
                "Transaction ID" -> properties[key] = value
                "Product Handles" -> properties[key] = value
                "Method" -> properties[key] = value
                "Cart items" -> properties[key] = value
                "Cart subtotal" -> properties[key] = value
                "Source" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Combines the purchase-completed keys with "VariantId", "Title" and "ItemId". "VariantId" is
     * joined here, while buildFavoritedItemParams expects "Variant Id", so a single caller entry
     * cannot satisfy both.
     */
    fun buildProductGooglePayTappedParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Product IDs" -> properties[key] = value
                "Product Handles" -> properties[key] = value
                "Product Titles" -> properties[key] = value
                "Product Prices" -> properties[key] = value
                "Transaction ID" -> properties[key] = value
                "VariantId" -> properties[key] = value
                "Title" -> properties[key] = value
                "ItemId" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Keeps the "New Store" and "Old Store" pair. Either may be absent, in which case only the
     * other appears in the result.
     */
    fun buildFavoritedLocationParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "New Store" -> properties[key] = value
                "Old Store" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Matches buildBlockProductParams except that the collection title and ID replace the product
     * title and ID.
     */
    fun buildBlockCollectionParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Block Type" -> properties[key] = value
                "Collection Title" -> properties[key] = value
                "Collection ID" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Example: {"Block Type": "product", "Product ID": "42", "Product Price": "5"} yields the
     * first two entries, since price is not kept for this event.
     */
    fun buildBlockProductParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Block Type" -> properties[key] = value
                "Product Title" -> properties[key] = value
                "Product ID" -> properties[key] = value
            }
        }
        return properties
    }

    /**
     * Keeps only "Method" and "Source", so an email or any other account detail in the input is
     * not copied.
     */
    fun buildAccountParams(parametersMap: Map<String, String>?): Map<String, String>? {
        parametersMap ?: return null
        val properties = mutableMapOf<String, String>()
        for ((key, value) in parametersMap) {
            when (key) {
                "Method" -> properties[key] = value
                "Source" -> properties[key] = value
            }
        }
        return properties
    }

}
