/*
 * Fetches the agent tab list and, on a successful response, refills the panel's items and wires
 * its tab layout to its view pager.
 */
package unnamed

import com.google.android.material.tabs.TabLayoutMediator
import com.solrodor.kmzs.bean.AgentGatherResult

class GatherTabsLoader(private val fragment: IntegralPanel) {

    suspend fun load() {
        // An exception from the request is caught by runCatching and dropped, so the panel keeps
        // its current tabs.
        runCatching {
            NetworkInterceptorConfig.instance.apiService().getAgentTab()
        }.onSuccess { respData ->
            if (respData.isSus()) {
                fragment.items.clear()
                val tabs = (respData.result as AgentGatherResult).tabs
                // A tab with id 0 is moved to the front; the other tabs keep response order, so
                // ids 5, 0, 7 become 0, 5, 7.
                tabs.forEach { bean ->
                    if(bean.id == 0L){
                        fragment.items.add(0, bean)
                    }else{
                        fragment.items.add(bean)
                    }
                }
                fragment.binding.tabLayout.setTabRippleColor(null)
                fragment.binding.tabLayout.getChildAt(0)?.setPadding(dpToPx(11), 0, dpToPx(11), 0)
                fragment.binding.tabLayout.addOnTabSelectedListener(TabSelectedListener())
                fragment.binding.viewPager.offscreenPageLimit = 1
                fragment.binding.viewPager.adapter = PageFragmentAdapter(fragment, fragment.hostActivity())
                // TabLayoutMediator.attach throws if the pager has no adapter, so the adapter is
                // set first.
                TabLayoutMediator(
                    fragment.binding.tabLayout, fragment.binding.viewPager,
                    DispatchingCallback(0, fragment)
                ).attach()
            }
        }
    }
}
