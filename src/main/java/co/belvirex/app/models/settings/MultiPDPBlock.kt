/*
 * Pairs a name with a list of RawPDPBlock entries, both empty by default.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.productdetailsmodels.models.rawblocks.RawPDPBlock

data class MultiPDPBlock(
    val name: String = "",
    val blocks: List<RawPDPBlock> = emptyList(),
)
