package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.talmevan.kitcommon.base.BaseFragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/*
 * The carry-video confirm page ([CarryVideoConfirmFragment]) as its click actions
 * ([ClickHandlerLambda]) read it, and the view model / helper names those actions use.
 */

/** The confirm page with its view model typed, its option popup and its view refresh. */
class ConfirmPageActions(val page: CarryVideoConfirmFragment) {
    val fragment: BaseFragment get() = page.fragment

    val binding: FragmentCreationBinding get() = page.binding

    val viewModel: VideoScriptViewModel get() = page.requireViewModel()

    fun showScriptPopup(
        anchor: LinearLayout,
        arrow: ImageView,
        type: OptionType,
        options: List<ModelOption>,
        currentId: String,
        onSelected: (ModelOption) -> Unit,
    ) = page.showScriptPopup(anchor, arrow, type, options, currentId, onSelected)

    fun updateViews() = page.updateItemViews()
}

/** The page's channel (hot replica, commerce ...). */
fun AnalyticsSession.channel(): CarryChannel = getTransport()

/** The channel's source type and label for analytics and the points pages. */
typealias ChannelSourceUtil = LinkUtils

fun VideoScriptViewModel.getEligibleModels(): List<com.solrodor.kmzs.bean.VideoModel> = eligibleModels

fun VideoScriptViewModel.getResolutionsForDuration(): List<String> = resolutionsForDuration

fun VideoScriptViewModel.getReadySlots(): List<ScriptSlot> = readySlots

/** Reloads the page state (options and slots) after the generated records page opens. */
suspend fun VideoScriptViewModel.contextRefreshCoroutine() = loadState()

/**
 * Orders the videos of the ready slots ([ScriptVideoSubmitAction]); on success the records page opens
 * with the new record ids (the confirm page's record-ids action), a failure shows its message.
 */
fun VideoScriptViewModel.generateClickLambda(page: CarryVideoConfirmFragment) {
    viewModelScope.launch {
        ScriptVideoSubmitAction(
            this@generateClickLambda,
            { _, msg -> ToastUtils2.showMessage(msg) },
            { ids -> ClickHandlerLambda(9, page).invoke(ids.map { it.toString() }) },
        )()
    }
}

/** [PointGuard.checkPointsAndProceedFromFragment] under the argument names the carry pages use. */
fun PointGuard.checkPointsAndProceedFromFragment(
    fragment: Fragment,
    requiredPoints: Long,
    channel: String,
    onProceed: () -> Unit,
) = checkPointsAndProceedFromFragment(fragment, requiredPoints, channel, onProceed)
