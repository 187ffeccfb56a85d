package unnamed

/** Long press on a child row of a BaseGroupAdapter. */
interface ChoiceLongClickListener {
    fun onItemLongClick(holder: ChoiceItemViewHolder, groupPosition: Int, childPosition: Int)
}
