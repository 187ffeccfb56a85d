package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class ModeViewModel(
    app: Application
) : AndroidViewModel(app) {
    /**
     * Mode starts normal and busy starts false; the other LiveData hold no value until first set.
     */
    val modeLiveData = MutableLiveData<Any>(EditModel.MODEL_NORMAL)
    val loadingLiveData = MutableLiveData<Any>()
    val busyLiveData = MutableLiveData<Any>(false)
    val eventChannel = T71.a()
    val eventLiveData = MutableLiveData<Any>()
    var hasLoaded: Boolean = false
    val dropChannel = T71.a(0, Int.MAX_VALUE, Vd.DROP_OLDEST)
    val selectedIndex = MutableLiveData<Any>()
    /**
     * Must be assigned before first read, or access throws.
     */
    lateinit var repository: ChatHomeViewModel
    val sizeLiveData = MutableLiveData<Any>()
    val errorLiveData = MutableLiveData<Any>()

    companion object {
        @JvmStatic
        fun resetSelection(ab: ModeViewModel) {
            ab.selectedIndex.value = 0
        }
    }
}
