package unnamed

import com.solrodor.kmzs.bean.CheckIntentBean
import kotlin.LazyThreadSafetyMode

/**
 * 首页配置
 */
class HomeViewPrefs(mode: Int) : PreferenceStore(mode) {

  companion object {
    /**
     * Synchronized lazy, so concurrent first callers share one instance.
     */
    val instance : Lazy<HomeViewPrefs> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      HomeViewPrefs(0)
    }

    @JvmStatic
    fun getInstance(): HomeViewPrefs = instance.value
  }

  override fun getPreferencesName(): String = "sp_home_view"

  fun getCheckIntentBean(): CheckIntentBean {
    val json: String? = getString2("key_check_intent", null)
    return if (!json.isNullOrBlank()) {
      // Throws if parsing yields null.
      PayHelper.fromJsonClass(CheckIntentBean::class.java, json)!!
    } else {
      // Missing or blank JSON yields open, with close time -1.
      CheckIntentBean().apply {
        mIsOpen = true
        mCloseTime = -1
      }
    }
  }

  fun getHomeShowModel(): Int {
    return getInt2("key_home_show_model", 0)
  }

  /**
   * The home show mode under the name the chat lists read it by: 1 while the models are shown side
   * by side (the lists then hand horizontal drags back to the outer scroller), 0 otherwise.
   */
  fun getSyncState(): Int = getHomeShowModel()

}
