/*
 * Sort option whose name is required, narrowing the base's nullable sortName.
 */
package co.belvirex.app.models.sort.algolia

import co.belvirex.app.models.sort.BaseSortOption

class AlgoliaSortOption(
    override val sortName: String
) : BaseSortOption(sortName)
