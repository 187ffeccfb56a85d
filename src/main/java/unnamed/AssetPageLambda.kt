/*
 * Computes one of five fragment-related results, chosen by caseIndex. It can refresh the hosting
 * activity's delete count, build the asset list adapter, or read the creation type, the edit flag
 * or the asset type from the fragment arguments. Case 1 builds on cases 3 and 0 through new
 * instances of this class.
 */
package unnamed

import com.solrodor.kmzs.business.mine.asset.UserAssetAllActivity

class AssetPageLambda(
    private val host: UserAssetListFragment2,
    private val caseIndex: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                // Does nothing when the activity is not an AssetPageHost; an activity that is must
                // also be a UserAssetAllActivity, or the cast throws.
                val activity = host.fragment.activity as? AssetPageHost
                activity?.let { owner ->
                    val binding = (owner as UserAssetAllActivity).getActivityView() as? UserAssetActivity
                    binding?.updateDeleteCount()
                }
                Unit
            }

            1 -> {
                val type = host.assetType
                // Case 3 reads the edit flag from the fragment arguments.
                val selectMode = AssetPageLambda(host, 3)() as Boolean
                val onCheckChanged = UiActionLambda(11, host)
                val listener = AssetPageLambda(host, caseIndex = 0)

                val adapter = AssetListAdapter(type, onCheckChanged, listener)
                // Notifies only when the flag actually changes.
                if (adapter.isSelectMode != selectMode) {
                    adapter.isSelectMode = selectMode
                    adapter.notifyDataSetChanged()
                }
                adapter
            }

            2 -> {
                host.fragment.arguments?.getString("arg_carry_creation_type")
            }

            3 -> {
                host.fragment.arguments?.getBoolean("arg_edit_mode", false) ?: false
            }

            else -> {
                val bundle = host.fragment.arguments
                val typeName = bundle?.getString("arg_asset_type")
                val name = typeName ?: ""
                // A missing argument becomes an empty name, which valueOf rejects like any unknown
                // name, so both fall back to IMAGE.
                try {
                    AssetType.valueOf(name)
                } catch (_: Throwable) {
                    AssetType.IMAGE
                }
            }
        }
    }
}
