/*
 * Hosts one of two fragment pages, chosen by mainType: 0 is the agent session page and any other
 * value is the word-to-picture page. inflateBinding inflates the matching layout and checks that
 * it has the fragment container. onCreate then adds the page's fragment only when the container is
 * empty, and records a start time. On onDestroy, when the activity is really finishing, the time
 * since that start is reported as a leave-page event.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.agent.AgentSessionActivity
import com.solrodor.kmzs.business.agent.AgentSessionFragment
import com.solrodor.kmzs.business.generate.image.WordGenPicActivity
import com.solrodor.kmzs.business.generate.image.WordGenPicFragment

class SessionLifecycleObserver(val mainType:Int) : BaseViewBindingActivity2() {

    /**
     * Caching it makes every getWordGenPicFragment call return the same instance.
     */
    private var cachedWordGenPicFragment: WordGenPicFragment? = null
    /**
     * Lazy, so the fragment is created only on first access, which happens only on the mainType 0
     * path.
     */
    private val agentSessionFragment: AgentSessionFragment by lazy { AgentPageFactory.CREATE_FRAGMENT() as AgentSessionFragment }
    /**
     * Reset in onCreate. onDestroy subtracts it to get time on the page: created at 10000 ms and
     * destroyed at 25000 ms reports 15000.
     */
    var startTime:Long=System.currentTimeMillis()
    override fun isFragmentHost(): Boolean = true

    /**
     * Reuses a WordGenPicFragment already in the container, or else makes a new one. Either is
     * cached, and later calls return the cache without checking the container again.
     */
    fun getWordGenPicFragment(): WordGenPicFragment {
        if (cachedWordGenPicFragment == null) {
            cachedWordGenPicFragment =
                activity.supportFragmentManager.findFragmentById(
                    R.id.fragment_container
                ) as? WordGenPicFragment
                    ?: WordGenPicFragment() // 如果不存在则创建一个新的
        }
        return cachedWordGenPicFragment!!
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (mainType==0)
        {
            super.onCreate(owner)
            startTime = System.currentTimeMillis()
            // Adding only when the container is empty stops a duplicate when the fragment manager
            // restores the fragment after recreation. commitAllowingStateLoss lets the commit run
            // even after state is saved.
            if (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, agentSessionFragment)
                    .commitAllowingStateLoss()
            }
        }else
        {
            super.onCreate(owner)
            startTime = System.currentTimeMillis()
            // Back presses close the page, tied to the activity's lifecycle.
            activity.onBackPressedDispatcher.addCallback(activity) { activity.finish() }
            val fragmentManager = activity.supportFragmentManager

            // 查找是否已存在 fragment
            val fragment = fragmentManager.findFragmentById(R.id.fragment_container)

            if (fragment == null) {
                // 不存在则添加新的 fragment
                val prompt = activity.intent.getStringExtra("intent_prompt") ?: ""
                val refer = activity.intent.getStringExtra("refer_image_url") ?: ""
                // Both calls return the same cached instance, so the arguments set here are on the
                // fragment added below. They must be set before it is added.
                val newFragment = getWordGenPicFragment()
                newFragment.arguments = Bundle().apply {
                    putString("intent_prompt", prompt)
                    if (refer.isNotBlank()) {
                        putString("refer_image_url", refer)
                    }
                }
                fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, getWordGenPicFragment())
                    .commitAllowingStateLoss()
            }
        }
        
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (mainType==0)
        {
            super.onDestroy(owner)
            // isFinishing separates a real exit from a recreation, for example after a
            // configuration change. This branch reports only when a session tag is set, and also
            // logs home_page_show.
            if (activity.isFinishing) {
                if (!AgentSessionActivity.sessionTag.isNullOrBlank()) {
                    AnalyticsEvents.trackLeaveFunctionPage(
                        AgentSessionActivity.sessionTag ?: "",
                        AgentSessionActivity.homePreChild,
                        System.currentTimeMillis() - startTime
                    )
                    Analytics.trackEventWithDefaults("home_page_show")
                }
            }
        }else
        {
            // Reports before super.onDestroy, even when the prompt is null; a null prompt is sent
            // as an empty string.
            if (activity.isFinishing) {
                AnalyticsEvents.trackLeaveFunctionPage(
                    WordGenPicActivity.prompt ?: "",
                    WordGenPicActivity.homeChild,
                    System.currentTimeMillis() - startTime
                )
            }
            super.onDestroy(owner)
        }
        
    }
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        if (mainType==0)
        {
            // Inflated with no parent. A missing container throws NullPointerException naming the
            // resource, and a root that is not a ConstraintLayout fails the cast below.
            val view: View = inflater.inflate(R.layout.activity_agent_session, null, false)
            val containerId = R.id.fragment_container
            if (ViewBindings.findChildViewById<FragmentContainerView>(view, containerId) == null) {
                val resourceName = view.resources.getResourceName(containerId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            return ConstraintBinding(view as ConstraintLayout, 0)

        }else
        {
            val view: View = inflater.inflate(R.layout.activity_word_generate_picture, null, false)
            val containerId = R.id.fragment_container
            if (ViewBindings.findChildViewById<FragmentContainerView>(view, containerId) == null) {
                val resourceName = view.resources.getResourceName(containerId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            return ConstraintBinding(view as ConstraintLayout, 4)
        }
       
    }
}
