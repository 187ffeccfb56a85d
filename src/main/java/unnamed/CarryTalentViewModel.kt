/*
 * Loads the talent list through runLoadFlow in viewModelScope, so loading stops when the view
 * model is cleared. It also answers whether a talent is the one carried by the script view model
 * of the channel in commerceType. commerceType must therefore be set before isCarried or
 * isCarrying is called. resetForDetailResult first calls the store's syncPolling through resetAll
 * and only then starts a load.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.CarryVideoTalentBean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * 负责数字人列表的加载与选中状态（含默认模特）。
 */
class CarryTalentViewModel : ViewModel() {

    val repository = CarryVideoTalentStore.talentRepository
    /** The shared talent list, read-only ([FlowHolder.state]). */
    val talentList = FlowHolder(repository)
    /**
     * This flow has no replay and no buffer, so an event emitted while nobody collects
     * pollDriverFlow is lost.
     */
    val eventChannel =
        MutableSharedFlow<Any>()
    val pollDriverFlow =
        eventChannel.asSharedFlow()
    private val detailsStateFlow = MutableStateFlow<Any>(0)
    val detailsFlow = FlowHolder(detailsStateFlow)
    var commerceType = CarryChannel.ORIGINAL_COMMERCE

    fun incrementCount() {
        // The flow starts at the Int 0 and only this line writes it, so the cast holds: 0 becomes
        // 1, then 2.
        detailsStateFlow.value = (detailsStateFlow.value as Number).toInt() + 1
    }
    fun isCarried(talent: CarryVideoTalentBean): Boolean {
        val vm = ViewModelHelper2.findViewModelByChannel(commerceType)
        return vm?.let {
            // A talent counts only when the channel's view model is not using the default talent
            // and its selected id matches. With no view model for the channel, the result is
            // false.
            !it.useDefaultTalent && it.selectedTalent?.id == talent.id
        }?:false
    }
    fun launchLoad() {
        viewModelScope.launch { runLoadFlow() }
    }

    /** Loads the talent list again, e.g. after the first load failed. */
    fun retry() = launchLoad()

    /** A detail page answered with the talent [code]: the talents are synced again and reloaded. */
    fun resetForDetailResult(code: String) {
        resetAll()
        launchLoad()
    }

    suspend fun isCarrying():Boolean{
        // When no view model matches commerceType, this returns true.
        return ViewModelHelper2.findViewModelByChannel(commerceType)?.syncTalentSuspend() ?: true
    }

    companion object{
        fun resetAll(){
            CarryVideoTalentStore.syncPolling()
        }
    }

    override fun onCleared() {
        super.onCleared()
    }
}
