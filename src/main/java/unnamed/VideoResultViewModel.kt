package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the video result page (GenVideoDetailPage), shared with its pager items: the page
 * the pager shows, whether the generated result is ready to show, and whether the result overlay is
 * visible (a back press hides it).
 */
class VideoResultViewModel : ViewModel() {
    val positionLiveData = MutableLiveData<Int>()

    val resultReady = MutableLiveData<Boolean>()

    val visibleState = MutableLiveData<Boolean>()
}
