package unnamed

/**
 * The assets picked in select mode, kept per asset tab so a tab switch keeps each tab's picks;
 * cleared when select mode ends or the picked assets are deleted.
 */
object AssetSelectionManager {
    val selections: MutableMap<AssetType, MutableSet<Long>> = LinkedHashMap()

    /** The same map under the names the asset pages use. */
    val selectionMap: MutableMap<AssetType, MutableSet<Long>> get() = selections
    val selectedIds: MutableMap<AssetType, MutableSet<Long>> get() = selections

    fun isSelected(type: AssetType, assetId: Long): Boolean = selections[type]?.contains(assetId) == true

    /** Picks over all tabs. */
    fun selectedCount(): Int = selections.values.sumOf { it.size }
}
