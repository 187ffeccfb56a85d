/*
 * Reacts to TabLayout events for aiTabHost. Selecting tab 1 or 2 stores a prompt and a placeholder
 * child in static fields of WordGenPicActivity or ChatController2, and leaving that tab clears
 * them. The host's hasShownBanner flag gates tracking and App.triggerRefresh on select and
 * reselect. Each of those two callbacks resets the flag to false, so it affects only one event.
 */
package unnamed

import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.business.generate.image.WordGenPicActivity

class TabSelectionListener3(val aiTabHost: AiTabHost) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
            // Reselecting triggers a refresh only for tab 1 or 2, and only while the flag is set.
            if (aiTabHost.hasShownBanner && tab != null) {
                val position: Int = tab.position
                if (position == 1 || position == 2) {

                    App.triggerRefresh()
                }
            }
            // The flag is reset even for a null tab.
            aiTabHost.hasShownBanner = false
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab != null) {
                // Runs whether or not hasShownBanner is set; other positions leave the static
                // fields as they are.
                if (tab.position == 1) {
                    WordGenPicActivity.prompt = "ai_image_tab"
                    WordGenPicActivity.homeChild = AiTabHost.createPlaceholderChild(aiTabHost, "AI图片tab")
                } else if (tab.position == 2) {
                    ChatController2.pendingPrompt = "ai_video_tab"
                    ChatController2.pendingHomeChild = AiTabHost.createPlaceholderChild(aiTabHost, "AI视频tab")
                }
            }


            if (aiTabHost.hasShownBanner && tab != null) {
                // 埋点：Tab 切换
                try {
                    // Position 3 is tracked as "my"; other positions read tabTitles by position.
                    // Any error here, such as an index out of range, is swallowed, so tracking
                    // can't stop the rest of the callback.
                    val tabName = when (tab.position) {
                       3 -> {
                            "my"
                        }

                        else -> {
                            StringResolver.getString(aiTabHost.tabTitles[tab.position])
                        }
                    }
                    SensorsHelper2.trackEvent("tab_click", mapOf("tab_name" to tabName), 1)
                } catch (_: Throwable) {
                }

                val position: Int = tab.position
                if (position == 1 || position == 2) {
                    // The refresh comes after tracking, and only when the flag was set.
                    App.triggerRefresh()
                }
            }
            aiTabHost.hasShownBanner = false
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // Clearing on unselect means these values stay set only while their tab is selected.
            if (tab != null) {
                if (tab.position == 1) {
                    // 清除图片来源数据
                    val homeChild: HomePreChildObj? = WordGenPicActivity.homeChild
                    WordGenPicActivity.prompt = null
                    WordGenPicActivity.homeChild = null
                }
                if (tab.position == 2) {
                    ChatController2.pendingPrompt = null
                    ChatController2.pendingHomeChild = null
                }
            }
        }
    }
