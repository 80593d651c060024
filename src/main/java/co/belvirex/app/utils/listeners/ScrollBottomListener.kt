/*
 * Called when scrolling reaches the bottom of the content.
 */
package co.belvirex.app.utils.listeners

interface ScrollBottomListener {
    fun onBottomReached()
}
