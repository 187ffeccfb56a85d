/*
 * Returns the hosting activity's default ViewModel factory; throws if the fragment is detached.
 */
package unnamed

import androidx.fragment.app.Fragment

/**
 * 返回所属 Activity 的默认 ViewModel 工厂。
 */
class FragmentViewModelFactoryProvider2(private val fragment: Fragment) : Function0<Any?> {
    override fun invoke(): Any? = fragment.requireActivity().defaultViewModelProviderFactory
}
