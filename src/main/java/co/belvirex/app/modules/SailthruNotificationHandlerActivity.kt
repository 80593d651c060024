/*
 * Opens a screen from a tapped push notification and then closes itself without showing any UI. It
 * wraps the launch intent's extras in NotificationPayloadHelper and picks one target in a fixed
 * priority order: product, variant, collection, then cart. The chosen intent is started and the
 * activity finishes; if nothing matches or there are no extras, it just finishes.
 */
package co.belvirex.app.modules

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import co.belvirex.app.utils.helpers.NotificationPayloadHelper
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.CollectionNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator

import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

class SailthruNotificationHandlerActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getSailthruNotificationIntent()?.let {
            startActivity(it)
        }

        // Called in every case, so this activity never stays on the back stack, even when no
        // target was found.
        finish()
    }

    private fun getSailthruNotificationIntent(): Intent? {
        val extras = intent.extras
        return extras?.let {
            val notificationPayloadHelper = NotificationPayloadHelper(it)

            // The first non-null ID wins: a payload with both a product ID and a collection ID
            // opens the product, and the collection ID is ignored.
            when {
                notificationPayloadHelper.productId != null -> {
                    ProductDetailsNavigator.getProductDetailsActivityIntent(
                        packageName = packageName,
                        fromInternalLink = ProductViewSource.push_notification_direct,
                        productId = notificationPayloadHelper.productId
                    )
                }
                // Used only when productId is null; it opens the same product details screen,
                // addressed by variant instead.
                notificationPayloadHelper.variantId != null -> {
                    ProductDetailsNavigator.getProductDetailsActivityIntent(
                        packageName = packageName,
                        fromInternalLink = ProductViewSource.push_notification_direct,
                        variantId = notificationPayloadHelper.variantId
                    )
                }
                notificationPayloadHelper.collectionId != null -> {
                    CollectionNavigator.getCollectionActivityIntent(
                        packageName = packageName,
                        source = CollectionViewSource.push_notification_direct,
                        collectionId = notificationPayloadHelper.collectionId
                    )
                }
                // This is the last branch checked, so a cart flag takes effect only when no
                // product, variant or collection ID is present.
                notificationPayloadHelper.showCart -> {
                    CartNavigator.getCartActivityIntent(packageName = packageName)
                }
                else -> null
            }
        }
    }
}
