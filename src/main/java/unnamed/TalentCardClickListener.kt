/*
 * Handles the actions on a talent card in CarryTalentManageActivity, with the action fixed by
 * mode. Modes 0 to 4 arrive with the clicked View; mode 5 and above arrive with a String and
 * rename the talent. The rename path starts at mode 2, which opens a dialog and passes it a mode-5
 * instance as its callback. Cancel, retry, rename and delete run as coroutines in the activity's
 * view model scope.
 */
package unnamed

import android.view.View
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoTalentBean

/**
 * 达人卡片的点击与改名回调，[mode] 决定执行的操作：
 * 0 取消生成，1 重试生成，2 打开改名弹窗，3 选中达人，4 删除确认，其余为改名。
 */
class TalentCardClickListener(
    private val presenter: CarryTalentManageActivity,
    private val talent: CarryVideoTalentBean,
    private val mode: Int
) : Function1<Any?, Unit> {

    constructor(talent: CarryVideoTalentBean, presenter: CarryTalentManageActivity) : this(presenter, talent, 3)

    override fun invoke(arg: Any?) {
        when (mode) {
            // For modes 0 to 4 a non-View argument throws ClassCastException; other modes require
            // a String.
            0, 1, 2, 3, 4 -> invoke(arg as View)
            else -> {
                // 使用弹窗中输入的新名称重命名达人
                val newName = arg as String
                val viewModel = presenter.viewModel
                CoroutineLauncher.launch(viewModel.viewModelScope) { UpdateTalentJob(viewModel, talent, newName).run() }
            }
        }
    }

    fun invoke(view: View) {
        when (mode) {
            0 -> {
                val viewModel = presenter.viewModel
                // A genTaskId of 0 or less leaves nothing to cancel, so the click does nothing.
                val entity = talent.genTaskId.takeIf { it > 0L }
                if (entity != null) {
                    CoroutineLauncher.launch(viewModel.viewModelScope) { cancelTalent(entity, talent, viewModel) }
                }
            }
            1 -> {
                val viewModel = presenter.viewModel
                val entity = talent.genTaskId.takeIf { it > 0L }
                if (entity != null) {
                    // The talent is marked uiStatus 1 and saved before the retry coroutine starts,
                    // and resetAll runs first as well.
                    talent.uiStatus = 1
                    CarryVideoTalentStore.updateTalent(talent)
                    CarryTalentViewModel.resetAll()
                    CoroutineLauncher.launch(viewModel.viewModelScope) { LoadTalentRetryLambda(entity, talent, viewModel)() }
                }
            }
            2 -> {
                val talentName = talent.talentName ?: ""
                // 改名弹窗，确认后以新名称回调
                CarryRenameDialog(presenter.activity, talentName, TalentCardClickListener(presenter, talent, 5)).show()
            }
            3 -> {
                // 选中达人
                when {
                    // Generating, waiting and failed talents show a toast and are not selected;
                    // cancelled ones are silently ignored.
                    talent.isGenerating() || talent.isWaiting() -> {
                        ToastUtils2.showResourcePriority(R.string.str_ai_talent_generating_card_toast)
                    }
                    talent.isFailed() -> {
                        ToastUtils2.showResourcePriority(R.string.str_ai_talent_failed_toast)
                    }
                    talent.isCancelled() -> Unit
                    else -> {
                        // 仅在该达人尚未被选中时上报
                        if (!presenter.viewModel.isCarried(talent)) {
                            // The same "ai" or "real" value is passed twice to buildParams.
                            val eventId = if (talent.isAiTalent()) "ai" else "real"
                            Analytics.trackEventWithDefaults(
                                "presenter_select",
                                MapBuilder.buildParams(eventId, "presenterType", "presenter_type", eventId),
                            )
                        }
                        val viewModel = presenter.viewModel
                        // With no view model for the channel, selection is skipped, but listeners
                        // are still notified.
                        ViewModelHelper2.findViewModelByChannel(viewModel.commerceType)?.selectTalent(talent)
                        viewModel.incrementCount()
                    }
                }
            }
            else -> {
                // Mode 4, or any mode outside 0–3 that is called with a View, asks for
                // confirmation. Deletion runs in RemoveTalentSuspendLambda.
                val activity = presenter.activity
                ConfirmDialog(activity).apply {
                    title = activity.getString(R.string.str_delete_confirm_title)
                    message = activity.getString(R.string.str_delete_confirm_talent)
                    confirmText = activity.getString(R.string.str_carry_delete)
                    cancelText = activity.getString(R.string.str_carry_cancel)
                    // Deletion starts only when the user confirms; cancelling leaves the talent
                    // unchanged.
                    confirmListener = {
                        val viewModel = presenter.viewModel
                        CoroutineLauncher.launch(viewModel.viewModelScope) { RemoveTalentSuspendLambda(talent, viewModel).invoke(this) }
                    }
                }.show()
            }
        }
    }
}
