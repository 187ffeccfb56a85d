/*
 * Splash host that inflates the splash layout. When created, it starts the splash flow if the
 * privacy-agreed flag is stored as true, and otherwise shows the privacy fragment. Starting the
 * flow tracks the start event, then launches a timed job on the default dispatcher and a flow
 * coroutine that receives that job.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AppInfoBean
import com.solrodor.kmzs.business.splash.PrivacyFragment
import com.solrodor.kmzs.business.splash.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class SplashController: BaseViewBindingActivity2(),
    DefaultLifecycleObserver {

    val scope = MainScope()

    override fun isFragmentHost(): Boolean = true

    /**
     * Writes a new record with the current time only when no stored JSON exists or it parses to
     * null, so an existing record is never overwritten.
     */
    fun recordFirstOpenInfo() {
        val json = KvStore.getInstance().getString("k_app_first_info", null)
        var bean: AppInfoBean? = null
        if (!json.isNullOrBlank()) {
            bean = ApiUtils.fromJson(AppInfoBean::class.java, json)
        }
        if (bean == null) {
            bean = AppInfoBean()
            bean.firstOpenTime = System.currentTimeMillis().toString()
            bean.firstAppVersion = "2.4.0"
            KvStore.getInstance().putString("k_app_first_info", ApiUtils.toJson(bean))
        }
    }

    /**
     * Throws with the resource name when the layout lacks fragment_container, because the binding
     * is built around that container.
     */
    override fun inflateBinding(li: LayoutInflater): ItemViewBinding {
        li.inflate(R.layout.activity_splash, null, false).let {
            val fragmentContainer = ViewBindings.findChildViewById<FragmentContainerView>(it, R.id.fragment_container)
            if (fragmentContainer == null) {
                val name = it.getResources().getResourceName(R.id.fragment_container)
                throw NullPointerException("Missing required view with ID: " + name)
            }
            return ItemViewBinding((it as FrameLayout), fragmentContainer, 2)

        }
    }

    /**
     * The start event is tracked first; trackers get logAppStart only when appContext is non-null.
     */
    fun startSplashFlow(coroutineScope: CoroutineScope, skipWait: Boolean) {
        Analytics.trackEventSimple("start")

        // 调用初始化接口
        Analytics.appContext?.applicationContext?.let { context ->
            Analytics.trackers.value.forEach { tracker ->
                tracker.logAppStart(context)
            }
        }

        // The timed job runs in the caller's scope, but the flow coroutine always runs in the
        // activity's lifecycle scope and receives skipWait and the job.
        val job = coroutineScope.launch(Dispatchers.Default, block = TimedLaunchLambda(this))
        activity.lifecycleScope.launch(block = SplashFlowLambda(skipWait, job, this))
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        when (KvStore.getInstance().getBoolean("key_is_agree_privacy", false)) {
            true -> {
                startSplashFlow(activity.lifecycleScope, false)
            }
            false -> {
                // Without agreement, the first-launch flag is switched from true to false, and the
                // privacy fragment gets a view model holding this controller.
                if (activity is SplashActivity) {
                    (activity as SplashActivity).firstLaunch.compareAndSet(true, false)
                }
                val fragment = PrivacyFragment()
                fragment.viewModel = PrivacyViewModel(this)
                activity.supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss()
            }
        }
    }
}
