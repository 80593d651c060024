/*
 * Carries a dialog's message, positive text, optional background URL and a margin flag.
 */
package co.belvirex.app.utils.pokos

data class ImageWithMessageDialogData(
    val message: String,
    val positiveMessage: String,
    val backgroundUrl: String?,
    val addMargins: Boolean
)
