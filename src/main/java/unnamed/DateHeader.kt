package unnamed

/** 列表中的日期分组标题。 */
data class DateHeader(val label: String) : ListItem()
