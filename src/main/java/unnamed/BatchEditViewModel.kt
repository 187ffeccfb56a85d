package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Edit mode of the agent history list: normal, or batch edit with the select-all/delete bar. */
class BatchEditViewModel : ViewModel() {
    val editModelState = MutableLiveData(EditModel.MODEL_NORMAL)
}
