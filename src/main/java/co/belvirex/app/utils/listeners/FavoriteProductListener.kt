package co.belvirex.app.utils.listeners

/**
 * Handed by the collection list to its product cards (the favorite toggles of the larger app's screens)
 */
interface FavoriteProductListener
