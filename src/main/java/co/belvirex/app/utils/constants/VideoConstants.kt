package co.belvirex.app.utils.constants

/**
 * Product videos the app can play
 */
object VideoConstants {

    /** Mime types of the video sources the player supports (HLS and MP4) */
    val supportedMimeTypes = listOf("application/x-mpegURL", "video/mp4")
}
