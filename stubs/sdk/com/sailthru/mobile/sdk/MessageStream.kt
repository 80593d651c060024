// Stand-in for the Sailthru Mobile SDK's message stream (not served by any registry): hands out SailthruMobile.messages.
package com.sailthru.mobile.sdk

import com.sailthru.mobile.sdk.model.Message

class MessageStream {

    interface MessagesHandler {
        fun onSuccess(messages: ArrayList<Message>)
        fun onFailure(error: Error)
    }

    fun getMessages(handler: MessagesHandler) {
        // Answers at once and never fails; the SDK first fetches the stream from its server.
        handler.onSuccess(ArrayList(SailthruMobile.messages))
    }
}
