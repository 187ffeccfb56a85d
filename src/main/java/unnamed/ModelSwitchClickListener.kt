package unnamed

import android.view.View
import com.solrodor.kmzs.eventbus.EventMsg

/**
 * Index 0 closes the activity, index 1 selects show model 1, and any other index selects show
 * model 0.
 */
class ModelSwitchClickListener(private val owner: ListModeViewHolder, private val index:Int) : Function1<View,Unit>{
    override fun invoke(view: View) {
        when(index){
                0 -> {
                    owner.getActivity().finish()
                }
                1 -> {
                    val mode = AppPrefs.getInstance().getHomeShowModel()
                    // viewMode takes the stored mode before any switch, so it keeps the previous
                    // value.
                    owner.viewMode = mode
                    // Already in mode 1: no pref write, icon change or event.
                    if (mode != 1) {
                        val sharedPrefsManager = AppPrefs.getInstance()
                        sharedPrefsManager.putInt("key_home_show_model", 1)

                        with(owner){
                            binding.modeOneIcon.alpha = 1.0f
                            binding.modeZeroIcon.alpha = 0.0f

                            // Posted after the pref write, so listeners that read the pref see the
                            // new mode.
                            EventDispatcher.getDefault().post(EventMsg(4, 1))
                        }
                    }
                }
                else -> {
                    val mode = AppPrefs.getInstance().getHomeShowModel()
                    owner.viewMode = mode
                    if (mode != 0) {
                        val sharedPrefsManager = AppPrefs.getInstance()
                        sharedPrefsManager.putInt("key_home_show_model", 0)

                        with(owner){
                            binding.modeOneIcon.alpha = 0.0f
                            binding.modeZeroIcon.alpha = 1.0f

                            EventDispatcher.getDefault().post(EventMsg(4, 0))
                        }
                    }
                }
            }
    }
}
