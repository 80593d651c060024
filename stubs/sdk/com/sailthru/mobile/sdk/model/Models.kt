// Stand-in for the Sailthru Mobile SDK's models (not served by any registry): plain holders of what they are given.
package com.sailthru.mobile.sdk.model

import java.net.URI

class Message(val id: String? = null, val title: String? = null, val text: String? = null)

class Purchase(val purchaseItems: List<PurchaseItem>)

/** [price] is in cents. */
class PurchaseItem(val quantity: Int, val title: String, val price: Int, val id: String, val url: URI)
