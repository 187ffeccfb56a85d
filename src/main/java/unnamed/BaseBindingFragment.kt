package unnamed

/**
 * The body a BaseFragment shows: the same type as [BaseFragmentBinder].
 */
typealias BaseBindingFragment = BaseFragmentBinder
