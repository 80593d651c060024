/*
 * Each constant pairs an app screen with an activity class name suffix. getIntentFor joins that
 * suffix to a fixed base package and returns an ACTION_VIEW intent aimed at that class inside the
 * application package the caller passes. No activity class is referenced as a type, so Android
 * resolves the target by name only when the intent is started.
 */
package co.belvirex.utilities.enums

import android.content.Intent

/**
 * The suffix is relative to the base package and starts with a dot, so plain concatenation gives a
 * fully qualified name; a suffix without the dot would run into the package name.
 */
enum class AddressableActivities(private val className: String) {
    ADD_FAVORITE_TO_CART_ACTIVITY(".cart.modules.addfavoritetocart.AddFavoriteToCartActivity"),
    BILLING_ADDRESS_ACTIVITY(".address.modules.billing.BillingAddressActivity"),
    CART_ACTIVITY(".cart.modules.cart.CartActivity"),
    CHECKOUT_ACTIVITY(".checkout.modules.checkout.CheckoutActivity"),
    CHECKOUT_CHALLENGE_ACTIVITY(".webview.checkoutchallenge.SecurePaymentChallengeActivity"),
    COLLECTION_ACTIVITY(".collection.modules.collection.CollectionActivity"),
    CONFIRMATION_ACTIVITY(".checkout.modules.confirmation.ConfirmationActivity"),
    CREATE_SUBSCRIPTION_ADDRESS_ACTIVITY(".address.modules.subscription.create.CreateSubscriptionAddressActivity"),
    EDIT_SUBSCRIPTION_ADDRESS_ACTIVITY(".address.modules.subscription.edit.EditSubscriptionAddressActivity"),
    FAVORITE_ACTIVITY(".favorite.FavoriteActivity"),
    FOUR_SIXTY_ACTIVITY(".foursixty.modules.FourSixtyActivity"),
    FULL_IMAGE_ACTIVITY(".productdetails.modules.fullimage.FullImageActivity"),
    FULL_IMAGE_SHARED_ACTIVITY(".productdetails.modules.fullimage.FullImageSharedActivity"),
    LEGACY_PRODUCT_DETAILS_ACTIVITY(".productdetails.modules.details.LegacyProductDetailsActivity"),
    MAIN_ACTIVITY(".main.main.MainActivity"),
    MY_LOYALTY_REWARDS_ACTIVITY(".loyalty.modules.myrewards.MyRewardsActivity"),
    MY_ORDERS_ACTIVITY(".order.MyOrdersActivity"),
    ONBOARDING_ACTIVITY(".onboarding.OnboardingActivity"),
    PHOTO_SEARCH_RESULTS_ACTIVITY(".search.modules.photosearch.PhotoSearchResultsActivity"),
    PRODUCT_DESCRIPTION_ACTIVITY(".productdetails.modules.description.ProductDescriptionActivity"),
    PRODUCT_DETAILS_ACTIVITY(".productdetails.modules.details.ProductDetailsActivity"),
    REFERRAL_ACTIVITY(".referral.ReferralActivity"),
    REVIEWS_ACTIVITY(".productdetails.modules.reviews.ReviewsActivity"),
    REVIEW_ORDER_ACTIVITY(".checkout.modules.revieworder.ReviewOrderActivity"),
    SEARCH_ACTIVITY(".search.modules.search.SearchActivity"),
    SHIPPING_ADDRESS_ACTIVITY(".address.modules.shipping.ShippingAddressActivity"),
    SPLASH_ACTIVITY(".modules.splash.SplashActivity"),
    STORE_LOCATOR_ACTIVITY(".storeLocator.modules.StoreLocatorActivity"),
    SUBSCRIPTIONS_ACTIVITY(".subscriptions.modules.subscriptions.SubscriptionsActivity"),
    USER_AUTHENTICATION_ACTIVITY(".account.modules.userauthentication.UserAuthenticationActivity"),
    VIDEO_PLAYER_ACTIVITY(".productdetails.modules.videoplayer.VideoPlayerActivity"),
    WEBVIEW_ACTIVITY(".webview.WebViewActivity"),
    WEB_CHECKOUT_ACTIVITY(".webview.webcheckout.WebCheckoutActivity"),
    WISHLIST_SELECTION_ACTIVITY(".wishlists.WishlistSelectionActivity"),
    WRITE_REVIEW_ACTIVITY(".productdetails.modules.writereview.WriteReviewActivity"),
    YOUTUBE_PLAYER_ACTIVITY(".productdetails.modules.videoplayer.YoutubePlayerActivity");

    /**
     * Base of every class name, kept apart from the packageName argument, so the class path stays
     * the same whatever application package is passed.
     */
    private val defaultPackageName = "co.belvirex.app"

    /**
     * Builds an explicit intent rather than one matched by action alone, because setClassName
     * fixes the exact component to start.
     */
    fun getIntentFor(packageName: String) = Intent(Intent.ACTION_VIEW).apply {
        // For example, CART_ACTIVITY.getIntentFor("co.belvirex.app.debug") targets
        // co.belvirex.app.cart.modules.cart.CartActivity within the package co.belvirex.app.debug.
        setClassName(packageName, "$defaultPackageName$className")
    }
}
