/*
 * Returns the host activity's ViewModelStore when mode is 0 and otherwise the fragment itself;
 * requireActivity throws if the fragment is detached.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class OwnerProvider(
    val host: BaseFragmentBinder,
    val mode: Int
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = if (mode == 0) {
        host.fragment.requireActivity().viewModelStore
    } else {
        host.fragment
    }
}
