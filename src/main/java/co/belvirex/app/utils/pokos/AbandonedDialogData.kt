/*
 * Holds string resource ids for a dialog's title and button, plus item URLs.
 */
package co.belvirex.app.utils.pokos

data class AbandonedDialogData(
    val titleRes: Int,
    val buttonTextRes: Int,
    val itemsUrls: List<String>
)
