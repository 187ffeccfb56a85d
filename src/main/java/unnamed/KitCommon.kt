package unnamed

/**
 * First-run state the guide records in the app's settings.
 */
object KitCommon {
    /**
     * The guide state once the guide screen has opened.
     */
    const val GUIDE_SHOW_STATE_TWO = 2

    fun updateGuideShowState(state: Int) {
        KvStore.getInstance().putInt("k_guide_show_state", state)
    }

    fun testAddRecommendInfo(add: Boolean) {
        KvStore.getInstance().putBoolean("k_test_add_recommend_info", add)
    }

    fun updateFirstStartFreeTimes(firstStart: Boolean) {
        KvStore.getInstance().putBoolean("k_first_start_free_times", firstStart)
    }
}
