package unnamed

/** The sort orders of the lists (kind picks one): SortComparator under the name some callers use. */
typealias PageSortComparator = SortComparator
