/*
 * Supplies a value from the fragment based on mode. Mode 2 returns the fragment's arguments and
 * throws IllegalStateException when they are null. Every other mode returns the host activity's
 * viewModelStore, which calls requireActivity and so needs the fragment to be attached.
 */
package unnamed

import androidx.fragment.app.Fragment

private class FragmentStoreProvider(private val mode: Int, private val fragment: Fragment) : () -> Any {
    override fun invoke(): Any {
        val currentMode: Int = mode
        val result = when (currentMode) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().viewModelStore
            2 -> return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
            3 -> fragment.requireActivity().viewModelStore
            4 -> fragment.requireActivity().viewModelStore
            5 -> fragment.requireActivity().viewModelStore
            6 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().viewModelStore
        }
        return result
    }
}
