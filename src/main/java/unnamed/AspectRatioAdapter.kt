package unnamed

/**
 * The ratio picker of the re-edit dialog: [RatioOptionsAdapter] (single choice, tap selects and
 * reports) under the names DetailReEditDialog calls it by.
 */
class AspectRatioAdapter(ratios: List<String>, selectedRatio: String) :
    RatioOptionsAdapter(ArrayList(ratios), selectedRatio) {

    var selectedRatio: String
        get() = selectedOption
        set(value) {
            selectedOption = value
        }

    var onRatioSelected: ((String) -> Unit)?
        get() = onSelected
        set(value) {
            onSelected = value
        }

    fun updateRatios(list: List<String>) = setOptions(list)

    fun selectRatio(ratio: String) = selectOption(ratio)
}
