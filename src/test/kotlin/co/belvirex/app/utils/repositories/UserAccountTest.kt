/*
 * Drives the user repository through sign up, log in, profile, orders, password reset, log out and
 * Belvirex identification against a local back end. Calls go through await and logIn, which idle
 * the main looper until the repository finishes. Back-end state such as customers, recovery emails
 * and identity tokens is read to confirm each effect. The teardown logs out and clears the
 * Belvirex token, so no session carries over.
 */
package co.belvirex.app.utils.repositories

import co.belvirex.app.R
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.product
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.backend.LocalBackend
import com.belvirex.tracker.events.AccountCreateSource
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserAccountTest {

    private lateinit var backend: LocalBackend

    @Before
    fun setUp() {
        backend = LocalBackend().start()
        loadShop()
    }

    @After
    fun tearDown() {
        UserRepository.setUserToken(null)
        UserRepository.clear()
        BelvirexUserRepository.authToken = null
        backend.close()
    }

    @Test
    fun signUpLogInProfileOrdersPasswordResetAndLogOut() {
        // Creating an account returns the new customer without logging it in.
        val created = await {
            UserRepository.createCustomer("Grace", "Hopper", "grace@example.com", "cobol59", AccountCreateSource.favorites, product())
        }
        assertEquals("Hopper", created.lastName)
        assertFalse(UserRepository.isUserLoggedIn())

        assertEquals("grace@example.com", logIn("grace@example.com", "cobol59")?.email)
        assertTrue(UserRepository.isUserLoggedIn())
        assertEquals("grace@example.com", UserRepository.getUserEmail())
        // Looks the stored token up on the back end to confirm it belongs to the new customer.
        assertEquals("Grace", backend.storefront.customers.customer(UserRepository.getUserToken()!!.token)?.get("firstName"))
        assertEquals(listOf<Any>(), await { UserRepository.getUserOrders() })

        await { UserRepository.resetUserPassword("grace@example.com") }
        assertEquals(listOf("grace@example.com"), backend.storefront.customers.recoveryEmails)

        // Clearing the token and the cached user acts as a log out. Afterwards email is null, and
        // orders are null rather than an empty list.
        UserRepository.setUserToken(null)
        UserRepository.clear()
        assertFalse(UserRepository.isUserLoggedIn())
        assertNull(UserRepository.getUserEmail())
        assertNull(await { UserRepository.getUserOrders() })
    }

    @Test
    fun aLoggedInUserStaysLoggedInAcrossARestart() {
        logIn()
        UserRepository.user = null // the process ends; the preferences stay
        assertTrue(UserRepository.isUserLoggedIn())
        // With only the stored token left, getUser must load the profile again, and the orders
        // come back as #1002 then #1001.
        val user = await { UserRepository.getUser() }!!
        assertEquals("Springfield", user.defaultAddress.city)
        assertEquals(listOf("#1002", "#1001"), await { UserRepository.getUserOrders() }!!.map { it.name })
    }

    @Test
    fun wrongCredentialsTakenEmailsAndUnknownEmailsAreRefused() {
        // A wrong password fails with a UserException carrying the wrong-credentials string and
        // leaves no session behind.
        val wrong = runCatching { logIn(password = "babbage") }.exceptionOrNull() as UserException
        assertEquals(R.string.sign_in_error_wrong_credentials, wrong.messageRes)
        assertFalse(UserRepository.isUserLoggedIn())
        val taken = runCatching {
            await { UserRepository.createCustomer("A", "L", "ada@example.com", "secret1", AccountCreateSource.favorites, product()) }
        }.exceptionOrNull()
        assertEquals("Email has already been taken", taken?.message)
        // A password reset for an email with no account must fail.
        assertNotNull(runCatching { await { UserRepository.resetUserPassword("nobody@example.com") } }.exceptionOrNull())
    }

    @Test
    fun identifyingTheUserKeepsTheBelvirexAuthToken() {
        logIn()
        assertNull(BelvirexUserRepository.authToken) // no integration needs it
        // Enabling recharge makes the logged-in user need a JWT until identified. Identifying
        // stores the token, marks the user identified, and clears the need.
        loadShop("""{"name":"recharge","enabled":true}""")
        assertTrue(UserRepository.needsJWT())
        val token = await { BelvirexUserRepository.identifyUser() }
        assertEquals("ada@example.com", backend.identity.email(token))
        assertEquals(token, BelvirexUserRepository.authToken)
        assertEquals(true, BelvirexUserRepository.isUserIdentifiedLiveData.value)
        assertFalse(UserRepository.needsJWT())

        BelvirexUserRepository.authToken = null
        logIn() // a log in is identified when an integration needs it
        assertEquals("ada@example.com", backend.identity.email(BelvirexUserRepository.authToken))
        // With no user token, identification gives null.
        UserRepository.setUserToken(null)
        assertNull(await { BelvirexUserRepository.identifyUser() })
    }
}
