package co.belvirex.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Android's part under Robolectric: starts the activity an intent resolves to and waits for what the app does next. */
object AppHost {

    val application: Application get() = ApplicationProvider.getApplicationContext()

    sealed class Outcome {
        data class Started(val intent: Intent) : Outcome() {
            /**
             * Keys are sorted for stable output. Extras that are not strings print as null.
             */
            override fun toString() = "started ${intent.component?.className} flags=0x${Integer.toHexString(intent.flags)} extras=" +
                (intent.extras?.keySet()?.sorted()?.associateWith { intent.extras?.getString(it) }.orEmpty())
        }
        data class Toasted(val text: String) : Outcome() {
            override fun toString() = "toast \"$text\""
        }
    }

    /** Starts the activity [intent] resolves to in the manifest, then idles until it starts another screen or shows a toast. */
    fun launch(intent: Intent, timeoutMillis: Long = 30_000): Outcome {
        // Resolved through the manifest, so the test starts whatever activity the app declares for
        // the intent.
        val info = application.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?: error("no activity of the manifest handles $intent")
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(info.name) as Class<Activity>
        // setup() runs create, start and resume.
        Robolectric.buildActivity(activityClass, intent).setup()
        return awaitOutcome(timeoutMillis)
    }

    /** Idles the main looper until [condition] holds, or fails after [timeoutMillis]. */
    fun idleUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        // The deadline is checked before each idle. The sleep gives background threads time to
        // post to the main looper.
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition not met within $timeoutMillis ms" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Runs the suspending [block] off the main thread, idling the main looper (where the app's callbacks arrive) until it ends. */
    fun <T> await(timeoutMillis: Long = 10_000, block: suspend () -> T): T {
        // The block runs on IO so this thread can keep idling the main looper. runBlocking only
        // collects the result or rethrows.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        idleUntil(timeoutMillis) { result.isCompleted }
        return runBlocking { result.await() }
    }

    fun awaitOutcome(timeoutMillis: Long = 30_000): Outcome {
        var outcome: Outcome? = null
        idleUntil(timeoutMillis) {
            // A started activity wins over a toast. nextStartedActivity also removes it from the
            // queue.
            outcome = shadowOf(application).nextStartedActivity?.let { Outcome.Started(it) }
                ?: ShadowToast.getTextOfLatestToast()?.let { Outcome.Toasted(it) }
            outcome != null
        }
        return outcome!!
    }
}
