package unnamed

/** Tap on a child row of a BaseGroupAdapter. */
interface ChoiceSelectListener {
    fun onChildClick(adapter: BaseGroupAdapter, groupPosition: Int, childPosition: Int)
}
