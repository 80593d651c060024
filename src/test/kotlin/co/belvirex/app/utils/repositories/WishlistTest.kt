/*
 * Robolectric tests of the app's wishlists, run against a LocalBackend that is started before each
 * test and closed after it. One test reads a Swym list, adds an item to it and checks that an auth
 * token the back end never issued is refused. Another drives SimplisticNetworkRequestHelper, with
 * one request in flight at a time, through queued, duplicate and cancelled adds and then a
 * removal. The last checks which tables the local wishlist database is created with.
 */
package co.belvirex.app.utils.repositories

import co.belvirex.app.AppHost
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.dataSources.wishlist.SwymListDataSource
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.simplistic.simplisticnetworkrequesthelper.SimplisticNetworkRequestHelper
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.app.utils.services.SimplisticWishlistService
import co.belvirex.backend.LocalBackend
import co.belvirex.datamodel.models.wishlist.WishItem
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlist
import co.belvirex.datamodel.models.wishlist.swym.SwymListItemRequest
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class WishlistTest {

    private lateinit var backend: LocalBackend

    @Before
    fun setUp() {
        backend = LocalBackend().start()
    }

    @After
    fun tearDown() {
        // The user token, the repository contents and the Belvirex auth token are set on
        // UserRepository and BelvirexUserRepository themselves rather than on an instance, so a
        // login from one test would carry into the next unless it is cleared here.
        UserRepository.setUserToken(null)
        UserRepository.clear()
        BelvirexUserRepository.authToken = null
        backend.close()
    }

    @Test
    fun swymListsComeWithTheirItemsAndTakeNewOnes() {
        loadShop("""{"name":"swym","enabled":true,"pid":"demo-pid","endpoint":"https://swym.belvirex.example"}""")
        logIn() // identified to Belvirex, as Swym needs
        val list = await { SwymListDataSource.fetchLists() }.single()
        // The back end's list already holds one item, variant 400000001021 of product
        // 7000000000102, before anything is added.
        assertEquals(listOf(WishItem(null, "7000000000102", "400000001021")), list.wishItems)

        val shirt = SwymListItemRequest(7000000000101, 400000001012, "https://demo-store.example/products/linen-shirt")
        // addItems answers with the whole list, and the new variant comes after the one that was
        // already there.
        assertEquals(listOf("400000001021", "400000001012"), await { SwymListDataSource.addItems(list.listId, listOf(shirt)) }.wishItems.map { it.variantId })
        assertEquals(2, await { SwymListDataSource.fetchLists() }.single().wishItems.size)

        BelvirexUserRepository.authToken = "unknown"
        // runCatching keeps the failure. The cast fails the test if the failure is anything other
        // than a Retrofit HttpException.
        assertEquals(401, (runCatching { await { SwymListDataSource.fetchLists() } }.exceptionOrNull() as HttpException).code())
    }

    @Test
    fun simplisticWishlistRequestsQueueOnePerVariant() {
        val service = RetrofitHelper.createClient(IntegrationsValues.SIMPLISTIC.url).create(SimplisticWishlistService::class.java)
        // With a limit of one request in flight, each later add is queued until the one before it
        // has been answered.
        val helper = SimplisticNetworkRequestHelper(maxProcessingRequests = 1)
        val wishlists = mutableListOf<SimplisticWishlist>()
        val errors = mutableListOf<Throwable>()
        // Retrofit only builds the call here. The helper decides when it is sent, which is why a
        // call cancelled in the queue never reaches the back end.
        fun add(variant: String) = helper.addVariantToWishlist(variant, service.addVariant("61", variant), { wishlists.add(it) }, { errors.add(it) })

        add("400000001011")
        add("400000001021") // waits for the first
        add("400000001011") // already asked for
        // The duplicate is refused as soon as it is asked for, before the looper has run any
        // request.
        assertEquals(listOf(WishlistException.WishlistUpdateAlreadyRequestedException), errors)
        add("400000001012")
        helper.cancelRequest("400000001012") // dropped before it was sent: its caller hears of it
        assertEquals(AsyncException.CallCanceledException, errors.last())
        // Only two answers are expected, because the duplicate was refused and 400000001012 was
        // cancelled.
        AppHost.idleUntil { wishlists.size == 2 }
        // Each answer is the whole wishlist after that add: first [1011], then [1011, 1021]. This
        // shows the queued add ran after the first one.
        assertEquals(listOf(listOf("400000001011"), listOf("400000001011", "400000001021")), wishlists.map { it.variantIds })

        val removed = await { helper.removeVariantIdFromWishlist("400000001011", service.removeVariant("61", "400000001011")) }
        assertEquals(listOf("400000001021"), removed.variantIds)
        // The removal adds no error to the two already recorded.
        assertEquals(2, errors.size)
        assertFalse(backend.requests.any { it.endsWith("/variants/400000001012") })
    }

    @Test
    fun theLocalWishlistDatabaseIsBuiltWithItsTables() {
        val db = (AppHost.application as BelvirexBaseApplication).db.readableDatabase
        // ORDER BY name makes the comparison with a fixed list independent of the order in which
        // the tables were created.
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'belvirex_%' ORDER BY name", null).use {
            // The sequence ends at the first null, which is when the cursor has no more rows.
            val tables = generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
            assertEquals(listOf("belvirex_wish_item", "belvirex_wishlist"), tables)
        }
    }
}
