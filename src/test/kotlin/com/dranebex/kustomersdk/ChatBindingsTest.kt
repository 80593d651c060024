/*
 * Robolectric tests that the Butterknife bindings of the chat screen, the knowledge base screen,
 * the chat input bar and four view holders fill every View field, that their click handlers act on
 * the views, and that unbinding clears those fields again. Views are found by reflection over the
 * View-typed fields each class declares itself, so every expected count is a count of such fields.
 * Each check ends with assertUnbinds, which needs an Unbinder for the same target.
 */
package com.dranebex.kustomersdk

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import butterknife.ButterKnife
import butterknife.Unbinder
import com.dranebex.kustomersdk.Activities.KUSChatActivity
import com.dranebex.kustomersdk.Activities.KUSKnowledgeBaseActivity
import com.dranebex.kustomersdk.BaseClasses.BaseActivity
import com.dranebex.kustomersdk.ViewHolders.AgentMessageViewHolder
import com.dranebex.kustomersdk.ViewHolders.ImageAttachmentViewHolder
import com.dranebex.kustomersdk.ViewHolders.KUSSelectedValueViewHolder
import com.dranebex.kustomersdk.ViewHolders.SessionViewHolder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatBindingsTest {

    // The views a target's binding sets, by field name
    private fun boundViews(target: Any) = target.javaClass.declaredFields.filter { View::class.java.isAssignableFrom(it.type) }
        .associate { it.isAccessible = true; it.name to it.get(target) as View? }

    /**
     * setup() takes the activity through create and resume, so its binding has run. The Unbinder
     * is read from BaseActivity's private field "unbinder", so renaming that field breaks this
     * helper.
     */
    private fun <T : BaseActivity> bound(activityClass: Class<T>): Pair<T, Unbinder> {
        val activity = Robolectric.buildActivity(activityClass).setup().get()
        val unbinder = BaseActivity::class.java.getDeclaredField("unbinder").apply { isAccessible = true }.get(activity) as Unbinder
        return activity to unbinder
    }

    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle() // Butterknife's click debouncing
    }

    private fun assertUnbinds(target: Any, unbinder: Unbinder) {
        unbinder.unbind()
        // After unbind, every View field of the target must be null again.
        assertTrue(boundViews(target).values.all { it == null })
        // A second unbind must throw, which shows the first one really cleared the binding.
        assertThrows(IllegalStateException::class.java) { unbinder.unbind() }
    }

    @Test
    fun chatScreenBindsItsViewsAndItsClicksEndAndRestartTheChat() {
        val (chat, unbinder) = bound(KUSChatActivity::class.java)
        val views = boundViews(chat)
        // declaredFields lists only KUSChatActivity's own fields and not inherited ones, so 10 is
        // the number of View fields this class declares.
        assertEquals(10, views.size)
        // The map is the failure message, so a field left null is named in the report.
        assertTrue(views.toString(), views.values.all { it != null })
        val inputBar = views.getValue("kusInputBarView")!!

        // Ending the chat shows the closed notice and hides the input bar. Starting a new
        // conversation below reverses both.
        click(views.getValue("btnEndChat")!!)
        assertEquals(View.VISIBLE, views.getValue("tvClosedChat")!!.visibility)
        assertEquals(View.GONE, inputBar.visibility)

        click(views.getValue("tvStartANewConversation")!!)
        assertEquals(View.GONE, views.getValue("tvClosedChat")!!.visibility)
        assertEquals(View.VISIBLE, inputBar.visibility)

        assertUnbinds(chat, unbinder)
    }

    @Test
    fun knowledgeBaseButtonsActOnItsWebView() {
        val (knowledgeBase, unbinder) = bound(KUSKnowledgeBaseActivity::class.java)
        val views = boundViews(knowledgeBase)
        assertTrue(views.toString(), views.size == 5 && views.values.all { it != null })
        val webView = views.getValue("wvKnowledge") as android.webkit.WebView
        val web = shadowOf(webView)
        // The two history entries give back and forward somewhere to go. The shadow counts each
        // call whatever the history holds.
        web.pushEntryToHistory("https://help.example/a")
        web.pushEntryToHistory("https://help.example/b")

        click(views.getValue("backButton")!!)
        click(views.getValue("forwardButton")!!)
        click(views.getValue("refreshButton")!!)
        // Each button calls its own WebView method exactly once.
        assertEquals(listOf(1, 1, 1), listOf(web.goBackInvocations, web.goForwardInvocations, web.reloadInvocations))

        assertUnbinds(knowledgeBase, unbinder)
    }

    @Test
    fun inputBarAndViewHoldersBindTheirLayouts() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val inflate = { layout: Int -> LayoutInflater.from(context).inflate(layout, null) }
        // Each holder is paired with the number of View fields its binding should fill.
        val holders = listOf(
            AgentMessageViewHolder(inflate(R.layout.kus_item_agent_message)) to 6,
            ImageAttachmentViewHolder(inflate(R.layout.kus_item_image_attachment)) to 2,
            KUSSelectedValueViewHolder(inflate(R.layout.kus_item_selected_value)) to 2,
            SessionViewHolder(inflate(R.layout.kus_item_session)) to 6,
        )
        for ((holder, count) in holders) {
            val holderViews = boundViews(holder)
            assertTrue("$holder $holderViews", holderViews.size == count && holderViews.values.all { it != null })
            // The holder is bound a second time to obtain an Unbinder for the unbind check.
            assertUnbinds(holder, ButterKnife.bind(holder, holder.itemView))
        }

        val chat = Robolectric.buildActivity(KUSChatActivity::class.java).setup().get()
        // The input bar is taken from a running chat activity rather than inflated alone.
        val inputBar = chat.findViewById<View>(R.id.kusInputBarView)!!
        val views = boundViews(inputBar)
        assertTrue(views.size == 4 && views.values.all { it != null })
        (views.getValue("etTypeMessage") as TextView).text = "where is my order?"
        click(views.getValue("btnSendMessage")!!)
        click(views.getValue("ivAttachment")!!)
        // Sending clears the message field, and tapping the attachment icon shows the image
        // attachment list.
        assertEquals("", (views.getValue("etTypeMessage") as TextView).text.toString())
        assertEquals(View.VISIBLE, views.getValue("rvImageAttachment")!!.visibility)
        // The one-argument bind binds the input bar to its own view.
        assertUnbinds(inputBar, ButterKnife.bind(inputBar))
    }
}
