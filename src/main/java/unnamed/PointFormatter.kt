package unnamed

/** The points of a pack (PointAmountFormatter) under the name the points dialog uses. */
typealias PointFormatter = PointAmountFormatter
