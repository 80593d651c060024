/*
 * Runs the Recharge repository against a local back end with the recharge integration enabled. The
 * tests cover product lookup, subscriptions and their charges, addresses, and refused calls.
 * recharge() logs the seeded customer in and then swaps the Belvirex token for a Recharge token
 * through fetchCustomer. outcome turns each callback method into a Result by idling the main
 * looper until success or failure arrives. The teardown clears the user, both tokens and the
 * repository's cached lists, which live on the repository objects themselves and would otherwise
 * carry over into the next test.
 */
package co.belvirex.app.utils.repositories

import co.belvirex.app.R
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.product
import co.belvirex.app.utils.storefront
import co.belvirex.backend.Catalog
import co.belvirex.backend.LocalBackend
import com.belvirex.tracker.events.AccountCreateSource
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RechargeTest {

    private lateinit var backend: LocalBackend

    @Before
    fun setUp() {
        backend = LocalBackend().start()
        loadShop("""{"name":"recharge","enabled":true}""")
    }

    @After
    fun tearDown() {
        UserRepository.setUserToken(null)
        UserRepository.clear()
        BelvirexUserRepository.authToken = null
        RechargeRepository.apply { subscriptions = listOf(); addresses = listOf(); products = listOf() }
        backend.close()
    }

    // The customer logs in (and is identified to Belvirex), then trades the Belvirex token for a Recharge one
    private fun recharge(email: String = "ada@example.com", password: String = "lovelace1"): Result<Unit> {
        logIn(email, password)
        // Completes with Unit on success or with the failure's throwable, so a caller can choose
        // getOrThrow or exceptionOrNull.
        return outcome { success, failure -> RechargeRepository.fetchCustomer({ success(Unit) }, failure) }
    }

    /**
     * Unwraps the result at once, so any failure throws inside the test.
     */
    private fun subscriptionOutcome(call: ((Subscription) -> Unit, (Throwable) -> Unit) -> Unit) = outcome(call).getOrThrow()

    @Test
    fun rechargeableProductsAreLookedUp() {
        // init runs with this app id set. Afterwards product 7000000000101 is found with a
        // discount of 10.0, and 7000000000102 is not found.
        PreferencesHelper.getInstance().appId = "integrations-app"
        await { RechargeRepository.init() }
        // Builds a Storefront product node whose id is the Storefront id of product 7000000000101.
        val product = storefront("""{"node":{"__typename":"Product","id":"${Catalog.storefrontId("Product", "7000000000101")}"}}""").node
        assertEquals(10.0, RechargeRepository.checkRechargeable(product as Storefront.Product)?.discountAmount)
        assertNull(RechargeRepository.getProduct("7000000000102"))
    }

    @Test
    fun subscriptionsAndChargesAreListedSkippedUpdatedCancelledAndActivated() {
        recharge().getOrThrow()
        assertNull(backend.identity.email(RechargeRepository.authToken)) // the Recharge token replaced the Belvirex one
        outcome<ChargesAndSubscriptions> { s, f -> RechargeRepository.fetchChargesAndSubscriptions(s, f) }.getOrThrow()
        // single() fails unless the customer has exactly one subscription. That subscription
        // carries charges 50001 and 50002.
        val subscription = RechargeRepository.localSubscriptions.single()
        assertEquals(listOf(50001, 50002), subscription.charges.map { it.id })
        val queued = subscription.getQueuedCharge()!!.id!!

        // Skipping and then unskipping the queued charge of subscription 40001 each hand back the
        // updated subscription. The charge must move from queued to skipped and back.
        var changed = subscriptionOutcome { s, f -> RechargeRepository.skipCharge(queued, 40001, s, f) }
        assertEquals(queued, changed.getSkippedCharge()?.id)
        assertNull(changed.getQueuedCharge())
        changed = subscriptionOutcome { s, f -> RechargeRepository.unskipCharge(queued, 40001, s, f) }
        assertEquals(queued, changed.getQueuedCharge()?.id)

        // Sends quantity 2 and interval 2. The fetch that follows refreshes localSubscriptions, so
        // the queued charge's new total can be read from it.
        changed = subscriptionOutcome { s, f -> RechargeRepository.updateSubscription(subscription.copy(quantity = 2, orderIntervalFrequency = 2), s, f) }
        assertEquals(2, changed.quantity)
        outcome<ChargesAndSubscriptions> { s, f -> RechargeRepository.fetchChargesAndSubscriptions(s, f) }.getOrThrow()
        assertEquals("72.00", RechargeRepository.localSubscriptions.single().getQueuedCharge()?.totalPrice) // the queued charge follows
        assertEquals(2, subscriptionOutcome { s, f -> RechargeRepository.getSubscription(40001, s, f) }.orderIntervalFrequency)

        // Deactivating cancels with the reason "other". Activating then brings the cached
        // subscription back to active.
        changed = subscriptionOutcome { s, f -> RechargeRepository.deactivateSubscription(40001, s, f) }
        assertEquals(SubscriptionStatus.CANCELLED, changed.status)
        assertEquals("other", changed.cancellationReason)
        changed = subscriptionOutcome { s, f -> RechargeRepository.activateSubscription(40001, s, f) }
        assertEquals(SubscriptionStatus.ACTIVE, RechargeRepository.localSubscriptions.single().status)
        assertEquals("72.00", changed.getQueuedCharge()?.totalPrice) // a new charge for two
    }

    @Test
    fun addressesAreListedCreatedUpdatedAndGivenToASubscription() {
        recharge().getOrThrow()
        // Fetching fills the local address list before single addresses are read.
        outcome<List<CheckoutAddress>> { s, f -> RechargeRepository.fetchAddresses(s, f) }.getOrThrow()
        val home = outcome<CheckoutAddress> { s, f -> RechargeRepository.getAddress(30001, s, f) }.getOrThrow()
        assertEquals("1 Main St", home.street)

        // createAddress for subscription 40001 gives the new id, and that id must head
        // localAddresses.
        val newId = outcome<Int> { s, f ->
            RechargeRepository.createAddress(40001, CheckoutAddress(firstName = "Ada", street = "2 Elm St", city = "Salem", countryCode = "US"), s, f)
        }.getOrThrow()
        assertEquals(newId, RechargeRepository.localAddresses.first().id)
        // The subscription update answers with the address id, and the cached subscription now
        // points at it.
        assertEquals(newId, outcome<Int> { s, f -> RechargeRepository.updateSubscriptionAddress(newId, 40001, s, f) }.getOrThrow())
        assertEquals(newId, RechargeRepository.localSubscriptions.single().addressId)

        outcome<CheckoutAddress> { s, f -> RechargeRepository.updateAddress(home.copy(city = "Portland"), s, f) }.getOrThrow()
        // The synchronous getAddress reads the local list, which updateAddress has refreshed.
        // After that list is emptied, the callback form still finds Portland.
        assertEquals("Portland", RechargeRepository.getAddress(30001)?.city)
        RechargeRepository.addresses = listOf()
        assertEquals("Portland", outcome<CheckoutAddress> { s, f -> RechargeRepository.getAddress(30001, s, f) }.getOrThrow().city)
    }

    @Test
    fun refusedCallsReachTheCaller() {
        // With no log in there is no token, and the failure is a UserException carrying the auth
        // error string.
        val noToken = outcome<ChargesAndSubscriptions> { s, f -> RechargeRepository.fetchChargesAndSubscriptions(s, f) }.exceptionOrNull()
        assertEquals(R.string.auth_error_message, (noToken as UserException).messageRes)

        logIn()
        // An unknown Recharge token is answered with 401, and the status shows up in the failure
        // message.
        RechargeRepository.authToken = "expired"
        val expired = outcome<Unit> { s, f -> RechargeRepository.fetchCustomer({ s(Unit) }, f) }.exceptionOrNull()
        assertTrue(expired!!.message!!.contains("401"))

        recharge().getOrThrow()
        // Skipping charge 50001 is refused with 422, and an unknown subscription id fails as well.
        val skipPaid = outcome<Subscription> { s, f -> RechargeRepository.skipCharge(50001, 40001, s, f) }.exceptionOrNull()
        assertTrue(skipPaid!!.message!!.contains("422"))
        assertNotNull(outcome<Subscription> { s, f -> RechargeRepository.getSubscription(40999, s, f) }.exceptionOrNull())

        // A freshly created customer has no Recharge record, so the token swap fails with this
        // exact message.
        UserRepository.setUserToken(null)
        await { UserRepository.createCustomer("Grace", "Hopper", "grace@example.com", "cobol59", AccountCreateSource.favorites, product()) }
        assertEquals("Not a ReCharge Customer", recharge("grace@example.com", "cobol59").exceptionOrNull()?.message)
    }
}
