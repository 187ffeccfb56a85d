/*
 * Lazy supplier whose kind picks the value: 0 reads the key_source string extra, 1 reads the
 * key_target_type int extra (1 when absent), and any other kind inflates the clip layout binding.
 */
package unnamed

class ClipActivityLazyProvider(
    private val owner: BaseViewBindingActivity2,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val result = when (kind) {
            0 -> owner.getActivity().intent.getStringExtra("key_source")
            1 -> owner.getActivity().intent.getIntExtra("key_target_type", 1)
            else -> ActivityClipImageLayoutBinding.inflate(owner.getActivity().layoutInflater)
        }
        return result
    }
}
