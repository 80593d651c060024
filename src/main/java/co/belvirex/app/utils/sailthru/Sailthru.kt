/*
 * Wraps the Sailthru Mobile SDK engine and the Sailthru REST calls behind a lazily created
 * singleton. The companion's init must run first: it starts the SDK engine, sets up what opens
 * when a notification is tapped, and sets the initialized flag. getInstance returns an instance
 * only after that flag is set and at least one enabled flag written by enableSailthru is true in
 * preferences. Instance methods forward SDK calls through the sailthruMobile held in the
 * companion, which stays null if init returned early. The REST calls build a JSON payload with
 * Gson, sign it with an MD5 of key, secret, format and payload, wrap each part as a plain-text
 * body and send it through a Retrofit service.
 */
package co.belvirex.app.utils.sailthru

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.sailthru.CollectionViewUserData
import co.belvirex.app.models.sailthru.CollectionViewUserVars
import co.belvirex.app.models.sailthru.SailthruIntegration
import co.belvirex.app.models.sailthru.SubscribeToBisSailthruRequest
import co.belvirex.app.models.sailthru.marketing.MarketingVars
import co.belvirex.app.models.sailthru.marketing.OptOutRequest
import co.belvirex.app.models.sailthru.marketing.OptOutStatus
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.modules.SailthruNotificationHandlerActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.apiservices.SailthruService
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.Md5Helper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.listeners.CarnivalHandlerListener
import co.belvirex.utilities.Logger
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.sailthru.mobile.sdk.MessageStream
import com.sailthru.mobile.sdk.NotificationConfig
import com.sailthru.mobile.sdk.SailthruMobile
import com.sailthru.mobile.sdk.model.Message
import com.sailthru.mobile.sdk.model.Purchase
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Wrapper around the Sailthru Mobile SDK and the Sailthru API calls.
 */
class Sailthru private constructor(){

    companion object {
        private const val SAILTHRU_APP_KEY = ""
        private const val SAILTHRU_KEY = ""
        private const val SAILTHRU_SECRET = ""

        /**
         * Set only at the end of init, after the engine and notification config are in place;
         * validateSailthruInstance depends on it, so getInstance returns null until then.
         */
        private var hasInitializedSailthru = false
        /**
         * Shared by every instance method; while it is null, each SDK forwarding call is skipped
         * through the safe call.
         */
        private var sailthruMobile: SailthruMobile? = null

        private fun getIntegration(): Integration? {
            return IntegrationsValues.getIntegration(IntegrationsValues.SAILTHRU)
        }

        /**
         * Parses the app settings' integrations with a fresh Gson and takes the first entry that
         * is an enabled SailthruIntegration; returns null when settings are missing or no entry
         * matches.
         */
        private fun getMarketingIntegration(): SailthruIntegration? {
            return (BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
                ?.firstOrNull { it is SailthruIntegration && it.enabled } as? SailthruIntegration)
        }

        /**
         * These list names become the keys of the map built by buildMarketingList for opt-out
         * requests.
         */
        fun getMarketingLists(): List<String>? {
            return getMarketingIntegration()?.lists
        }

        /**
         * Backed by preferences rather than memory, so the value persists across process restarts.
         */
        private var hasSetDeviceToken: Boolean
            get() = PreferencesHelper.getInstance().hasSetSailthruDeviceToken
            set(value) {
                PreferencesHelper.getInstance().hasSetSailthruDeviceToken = value
            }

        // region init
        private var instance: Sailthru? = null
        private fun setInstance(sailthru: Sailthru?) {
            instance = sailthru
        }
        /**
         * Creates the instance on the first valid call and keeps it; when validation fails it
         * returns null without clearing an existing instance, so callers must handle null.
         */
        fun getInstance(): Sailthru? {
            if (validateSailthruInstance()) {
                if (instance == null) setInstance(Sailthru())
                return instance
            } else return null
        }
        // endregion

        private fun validateSailthruInstance(): Boolean {
            // Both conditions must hold: init finished, and at least one of the two preference
            // flags is true. Example: init done, isSailthruEnabled false,
            // isSailthruMarketingEnabled true gives true.
            return hasInitializedSailthru &&
                (
                    PreferencesHelper.getInstance().isSailthruEnabled ||
                    PreferencesHelper.getInstance().isSailthruMarketingEnabled
                )
        }
        /**
         * With an empty app key it returns before starting the engine, leaving sailthruMobile null
         * and the initialized flag false, so getInstance keeps returning null.
         */
        fun init() {
            val appKey = SAILTHRU_APP_KEY

            if ("" == appKey) return

            sailthruMobile = SailthruMobile()
            sailthruMobile?.startEngine(BelvirexBaseApplication.instance, appKey)

            // By default, notification taps open SailthruNotificationHandlerActivity with request
            // code 0; FLAG_UPDATE_CURRENT makes a matching existing PendingIntent keep its
            // identity but take the new extras.
            val notificationConfig = NotificationConfig()
            // Setup a PendingIntent via the Builder
            notificationConfig.setDefaultContentIntent(
                Intent(
                    BelvirexBaseApplication.instance,
                    SailthruNotificationHandlerActivity::class.java
                ),
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // The config is handed to the engine only after both the default intent and the
            // builder are set on it.
            notificationConfig.setContentIntentBuilder(SailthruNotificationIntentBuilder)
            sailthruMobile?.setNotificationConfig(notificationConfig)
            hasInitializedSailthru = true
        }

        /**
         * Copies each integration's enabled state into preferences, storing false when the
         * integration is absent. These flags gate validateSailthruInstance, so getInstance depends
         * on this having run.
         */
        fun enableSailthru() {
            PreferencesHelper.getInstance().isSailthruEnabled = getIntegration()?.enabled == true
            PreferencesHelper.getInstance().isSailthruMarketingEnabled = getMarketingIntegration()?.enabled == true
        }
    }

    /**
     * A null message is ignored; otherwise the SDK processes the push.
     */
    fun handleNotification(remoteMessage: RemoteMessage?) {
        remoteMessage ?: return
        sailthruMobile?.handleNotification(remoteMessage)
    }

    fun setDeviceToken(token: String?) {
        sailthruMobile?.setDeviceToken(token)
        // Persisted after the forward, so the preference records that this method ran.
        hasSetDeviceToken = true
    }

    fun logEvent(value: String?, customAttributes: JSONObject?) {
        value ?: return
        sailthruMobile?.logEvent(value, customAttributes)
    }

    /**
     * A new MessageStream is used per call, and the SDK's success or failure callback is relayed
     * to the matching lambda.
     */
    fun getMessages(success: (ArrayList<Message>) -> Unit, failure: (Error) -> Unit) {
        val messageStream = MessageStream()
        messageStream.getMessages(object : MessageStream.MessagesHandler {
            override fun onSuccess(messages: ArrayList<Message>) {
                success(messages)
            }

            override fun onFailure(error: Error) {
                failure(error)
            }

        })
    }

    fun setUserEmail(userEmail: String) {
        // CarnivalHandlerListener receives the SDK's completion callback here and in
        // logAbandonedCart, while logPurchase and handleSailthruLink pass null.
        sailthruMobile?.setUserEmail(userEmail, CarnivalHandlerListener())
    }

    fun logAbandonedCart(purchase: Purchase) {
        sailthruMobile?.logAbandonedCart(purchase, CarnivalHandlerListener())
    }

    fun logPurchase(purchase: Purchase) {
        sailthruMobile?.logPurchase(purchase, null)
    }

    fun handleSailthruLink(uri: Uri): Uri? {
        return sailthruMobile?.handleSailthruLink(uri, null)
    }

    /**
     * Does not wait for or report the outcome: a blank key or missing hash returns before any
     * request is built, and runService is called without result handlers.
     */
    fun logCollectionViewed(email: String, collectionTitle: String, collectionId: String) {
        val formatType =
            "json" // f (format) of the response

        val jsonVars = getCollectionViewUserVarsJson(
            email,
            collectionTitle,
            collectionId
        )
        // Checked after the JSON is built, so with blank credentials the payload is serialised but
        // nothing is sent.
        val validatedSailthruKey = SAILTHRU_KEY.takeIf { it.isNotBlank() } ?: return
        val hash = getHashedRequest(jsonVars) ?: return

        // A new Retrofit client is created on each call, pointed at the SAILTHRU integration's
        // url.
        val sailThruService =
            RetrofitHelper.createClient(IntegrationsValues.SAILTHRU.url)
                .create(SailthruService::class.java)

        val callService =
            sailThruService.logCollectionViewed(
                getRequestBody(validatedSailthruKey), // Sailthru API key
                getRequestBody(hash), // MD5 of the Sailthru key, secret, format and the JSON request
                getRequestBody(formatType), // The format in which you want to receive the response
                getRequestBody(jsonVars) // The json object that holds the user information & params
            )

        callService.runService()
    }

    /**
     * The returned string is both hashed and sent as the payload, so the two always come from the
     * same serialisation.
     */
    private fun getCollectionViewUserVarsJson(email: String, title: String, collectionId: String): String {
        return Gson().toJson(
            CollectionViewUserData(
                email,
                CollectionViewUserVars(title, collectionId)
            )
        )
    }

    /**
     * Same sequence as logCollectionViewed, but sent to the marketing integration's url, with
     * failures logged at debug level.
     */
    fun optOutEmailMarketing(
        country: String,
        email: String,
        firstName: String,
        lastName: String,
        locale: String,
        optOutStatus: String
    ) {
        val formatType =
            "json" // f (format) of the response

        val jsonVars = getOptOutMarketingEmailsJson(
            country = country,
            email = email,
            firstName = firstName,
            lastName = lastName,
            locale = locale,
            optOutStatus = optOutStatus
        )
        val validatedSailthruKey = SAILTHRU_KEY.takeIf { it.isNotBlank() } ?: return
        val hash = getHashedRequest(jsonVars) ?: return

        val sailThruService =
            RetrofitHelper.createClient(IntegrationsValues.SAILTHRU_MARKETING.url).create(SailthruService::class.java)

        val callService =
            sailThruService.optOutEmailMarketing(
                getRequestBody(validatedSailthruKey), // Sailthru API key
                getRequestBody(hash), // MD5 of the Sailthru key, secret, format and the JSON request
                getRequestBody(formatType), // The format in which you want to receive the response
                getRequestBody(jsonVars) // The json object that holds the user information & params
            )

        callService.runService(
            { responseBody ->
                Result.success(responseBody)
            },
            {
                with(Logger) {
                    logDebug(this@Sailthru.TAG, "Email Marketing Error: ${it.message}")
                }
            }
        )
    }

    private fun getOptOutMarketingEmailsJson(
        country: String,
        email: String,
        firstName: String,
        lastName: String,
        locale: String,
        optOutStatus: String
    ): String {
        // Each configured marketing list gets a value derived from optOutStatus.
        val listsMap = buildMarketingList(optOutStatus)
        val marketingVars = MarketingVars(
            country,
            email,
            firstName,
            lastName,
            locale,
            "mobile_checkout"
        )
        val optOutRequest = OptOutRequest(
            email,
            listsMap,
            optOutStatus,
            marketingVars
        )
        return Gson().toJson(optOutRequest)
    }

    /**
     * Maps every Sailthru marketing list to 1 when the opt-out status is NONE, otherwise to 0. Looks like:
     *
     * "lists":{
     *      "Email List Name": 1,
     *      "Email List Name": 1,
     *      ...
     * }
     */
    private fun buildMarketingList(optOutStatus: String): Map<String, Int> {
        // Example: lists [A, B] with a status equal to OptOutStatus.NONE.status gives {A:1, B:1},
        // and any other status gives {A:0, B:0}. With no marketing integration the map is empty.
        // Duplicate list names collapse into one key through toMap.
        return getMarketingLists()?.map { Pair(it, if (optOutStatus == OptOutStatus.NONE.status) 1 else 0)}?.toMap() ?: emptyMap()
    }

    /**
     * Unlike the other REST calls, this sends a typed request object rather than hashed plain-text
     * fields, and it checks the key with isNotEmpty rather than isNotBlank.
     */
    fun subscribeToBIS(variantId: String, userEmail: String) {
        val validatedSailthruKey = SAILTHRU_KEY.takeIf { it.isNotEmpty() } ?: return
        RetrofitHelper.createClient("https://api-gateway.example/", null, "X-Authorization")
            .create(SailthruService::class.java)
            .let {
                it.subscribeToBIS(
                    SubscribeToBisSailthruRequest(
                        validatedSailthruKey,
                        userEmail,
                        true,
                        "",
                        variantId,
                        "BIS_PDP_Android"
                    )
                ).runService()
            }
    }

    /**
     * Create a MD5 hash
     */
    private fun getHashedRequest(requestValue: String): String? {
        // Returns null when the key or secret is blank, which makes both hashing callers stop
        // before sending. The input is the four parts joined without separators: for key k, secret
        // s and payload {} the hashed text is ksjson{}.
        val validatedSailthruKey = SAILTHRU_KEY.takeIf { it.isNotBlank() } ?: return null
        val validatedSailthruSecret = SAILTHRU_SECRET.takeIf { it.isNotBlank() } ?: return null

        // The literal here has to match the format field the callers send, which they also set to
        // json.
        return Md5Helper.getMD5HashString(validatedSailthruKey + validatedSailthruSecret + "json" + requestValue)
    }

    /**
     * Each field is sent as its own text/plain part.
     */
    private fun getRequestBody(value: String): RequestBody =
        RequestBody.create(MediaType.parse("text/plain"), value)

}
