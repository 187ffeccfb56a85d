package unnamed

/** The names the carry-video reports give their categories (the script source channels). */
object CarryCategories {
    /** The report name of [channel]: original, viral_remake or store. */
    fun nameOf(channel: CarryChannel): String = LinkUtils.channelSourceLabel(channel)
}
