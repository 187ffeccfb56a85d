package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the guide screen and its pages. [pageIndexLiveData] holds the page shown (0 to 2):
 * the pages' buttons set it to turn the page, the pager sets it when the user swipes, and the
 * screen moves its pager and indicators to follow it.
 */
class GuideViewModel : ViewModel() {
    val pageIndexLiveData = MutableLiveData<Int>()

    /**
     * Turns to the page after the one shown.
     */
    fun postNextEvent() {
        pageIndexLiveData.value = (pageIndexLiveData.value ?: 0) + 1
    }
}
