package unnamed

/** The pay result handler of the points dialog (state 0 paid, 1 failed) under the name its pay click uses. */
typealias PointPayCallback = PointPayCallbackLambda
