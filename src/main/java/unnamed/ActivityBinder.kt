package unnamed

/**
 * The body a [HostActivity] shows: the same type as [BaseViewBindingActivity2].
 */
typealias ActivityBinder = BaseViewBindingActivity2
