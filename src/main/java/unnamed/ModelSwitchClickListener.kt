/*
 * Handles clicks on three controls of a BrowseModelPage: index 0 finishes the activity, index 1
 * selects display mode 1 and any other index mode 0. For a mode click, the stored home display
 * mode is read into owner.viewMode first. Only when it differs from the clicked mode is the
 * preference written, the two selection indicators' alphas swapped and an EventMsg with code 4 and
 * the new mode posted on the default event bus, so clicking the active mode changes nothing.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.eventbus.EventMsg

class ModelSwitchClickListener(private val owner: BrowseModelPage, private val index:Int) : Function1<View,Unit>{
    override fun invoke(view: View) {
        when(index){
                0 -> {
                    owner.getActivity().finish()
                }
                1 -> {
                    val mode = HomeViewPrefs.getInstance().getHomeShowModel()
                    owner.viewMode = mode
                    // Example: stored mode 0, index 1 writes 1, makes ivGridSelected opaque, hides
                    // ivLineSelected and posts EventMsg(4, 1).
                    if (mode != 1) {
                        val sharedPrefsManager = HomeViewPrefs.getInstance()
                        sharedPrefsManager.putInt("key_home_show_model", 1)

                        with(owner){
                            mViewBinding.ivGridSelected.alpha = 1.0f
                            mViewBinding.ivLineSelected.alpha = 0.0f

                            EventBusHolder.getDefault().post(EventMsg(4, 1))
                        }
                    }
                }
                else -> {
                    val mode = HomeViewPrefs.getInstance().getHomeShowModel()
                    owner.viewMode = mode
                    // Mirror of the index 1 case: a stored mode of 1 becomes 0 and ivLineSelected
                    // becomes the opaque indicator.
                    if (mode != 0) {
                        val sharedPrefsManager = HomeViewPrefs.getInstance()
                        sharedPrefsManager.putInt("key_home_show_model", 0)

                        with(owner){
                            mViewBinding.ivGridSelected.alpha = 0.0f
                            mViewBinding.ivLineSelected.alpha = 1.0f

                            EventBusHolder.getDefault().post(EventMsg(4, 0))
                        }
                    }
                }
            }
    }
}
