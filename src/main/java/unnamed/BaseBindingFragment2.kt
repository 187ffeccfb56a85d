package unnamed

/**
 * The body a [HostActivity] builds in createFragment(): the same type as [BaseViewBindingActivity2].
 */
typealias BaseBindingFragment2 = BaseViewBindingActivity2
