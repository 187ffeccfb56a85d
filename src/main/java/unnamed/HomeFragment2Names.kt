package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State the home chat page keeps for a later visit; the page holds none yet. */
class ExtraState

/** The host activity's view model, which the home page shares with the activity's controller. */
typealias HostViewModel = ModeViewModel

/** The view model the host fragment hands the home page (HomeFragment: the activity's ModeViewModel). */
val HomeFragment2.hostViewModel: ViewModel? get() = sharedViewModel

/** The host page's mode; the home page re-syncs its detail state on each change. */
val ModeViewModel.hostState: MutableLiveData<Any> get() = modeLiveData

/** The home chat's view model, handed to the host so its controller reaches the same chat. */
var ModeViewModel.chatViewModel: ChatHomeViewModel
    get() = repository
    set(value) {
        repository = value
    }

/** The model boxes bound on screen. */
val ChatBoxAdapter.holders: List<SealViewHolder>
    get() = boundHolders.filterIsInstance<SealViewHolder>()

/** Whether the box's seal animation still shows (running, or its seal not yet faded out). */
fun SealViewHolder.isActive(): Boolean = isSealAnimVisible()

/** Stops the box's running seal animation. */
fun SealViewHolder.release() = cancelSealAnim()

/** Puts the seal back to rest; [keepIcon] leaves the seal icon shown. */
fun SealViewHolder.setReleased(keepIcon: Boolean) = resetSealAnim(keepIcon)
