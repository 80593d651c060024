package com.parse

import co.belvirex.app.models.ParseApp
import org.json.JSONArray
import java.io.File

/** The Apps objects of the local back end's data, decoded the way ParseCloud decodes a function's result. */
fun parseApp(appId: String): ParseApp {
    // Once registered, the decoder builds a ParseApp for the object rather than a plain
    // ParseObject, which the cast below needs.
    ParseObject.registerSubclass(ParseApp::class.java)
    val apps = JSONArray(File("stubs/backend/data/apps.json").readText())
    // first() throws NoSuchElementException when no app in apps.json has this objectId.
    val json = (0 until apps.length()).map { apps.getJSONObject(it) }.first { it.getString("objectId") == appId }
    return ParseDecoder.get().decode(json) as ParseApp
}

/** Parse retries a failed request 4 times from 1 s on; tests of failures wait 10 ms instead. */
fun shortenParseRetries() = ParseRequest.setDefaultInitialRetryDelay(10L)
