/*
 * Screen controller for the agent gallery that inflates its layout lazily and keeps the points
 * display tied to login state. On creation it starts a points sync and the tab load in coroutines
 * bound to the activity lifecycle, and it wires debounced listeners for back and for the points
 * count. The observer is added with observeForever in onCreate and removed in onDestroy, so those
 * two callbacks must stay paired or the observer outlives the screen.
 */
package unnamed

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.solrodor.kmzs.bean.AgentGatherTabBean
import com.solrodor.kmzs.business.point.PointRecordActivity

class IntegralPanel : BaseViewBindingActivity2() {

    val items = ArrayList<AgentGatherTabBean>()
    val pointsObserver = SwitchObserver(1, this)
    /**
     * The lazy value makes inflateBinding and getBinding return the same instance. It inflates
     * with activity.layoutInflater and ignores the inflater argument.
     */
    val bindingLazy: Lazy<ActivityAgentGatherBinding> = lazy {
        ActivityAgentGatherBinding.inflate(activity.layoutInflater)
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return getBinding()
    }

    fun getBinding(): ActivityAgentGatherBinding {
        return bindingLazy.value
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        UserSessionManager.loginState.observeForever(pointsObserver)
        // The points sync and the tab load run in separate coroutines, so neither waits for the
        // other.
        CoroutineLauncher.launch(activity.lifecycleScope) {
            UserSessionManager.syncIntegral()
        }
        // The gallery's tabs come from the server; each tab's page then lists its agents.
        CoroutineLauncher.launch(activity.lifecycleScope) {
            GatherTabsLoader(this@IntegralPanel).load()
        }
        getBinding().ivBack.setDebouncedClickListener {
            activity.onBackPressedDispatcher.onBackPressed()
        }
        getBinding().tvIntegralCount.setDebouncedClickListener {
            val intent = Intent(activity, PointRecordActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        UserSessionManager.loginState.removeObserver(pointsObserver)
        super.onDestroy(owner)
    }
}
