package unnamed

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.ImageReader
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.base.subscribe.dialog.BaseSubDialog
import com.base.subscribe.module.product.MultProductFragment
import com.media.picker.ui.MediaPickerActivity
import com.media.picker.ui.PreviewImageMediaActivity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CameraImgBean
import com.solrodor.kmzs.bean.CarryVideoTalentBean
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.solvequestion.FloatWindowService
import com.solrodor.kmzs.business.solvequestion.MediaProjectionRequestActivity
import com.solrodor.kmzs.widget.CommInputView
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.util.Locale

/**
 * Kinds 0, 1, 3, 6, 8 and the rest (the CommInputView branch) of ActivityResultHandler, moved out of it: nothing constructs an
 * ActivityResultHandler with these kinds, and they need members no file holds, so this file stays
 * out of the build.
 */
class ActivityResultHandlerUnwired(
    val dispatchId: Int,
    val target: Any,
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(value: Any?) {
        when (dispatchId) {
            0 -> BaseSubDialog.onLoginResult(target as BaseSubDialog, value as ActivityResult)
            1 -> MultProductFragment.handleLauncherResult(target as MultProductFragment, value as ActivityResult)
            else -> CommInputView.onPickImageResult(target as CommInputView, value as ActivityResult)
            3 -> {
                value as ActivityResult
                val activity = target as PreviewImageMediaActivity
                if (value.resultCode == Activity.RESULT_OK) {
                    activity.fragment?.let { fragment ->
                        fragment.pagerAdapter?.notifyItemChanged(fragment.position)
                    }
                }
            }
            6 -> {
                value as ActivityResult
                val activity = target as CarryTalentManageActivity
                if (value.resultCode == Activity.RESULT_OK) {
                    val intent = value.data
                    if (intent != null) {
                        // A missing id defaults to 0, and any id of 0 or less drops the whole
                        // result.
                        val id = intent.getLongExtra("extra_talent_id", 0L)
                        if (id > 0) {
                            val status = intent.getIntExtra("extra_talent_status", 0)
                            val talent = CarryVideoTalentBean().apply {
                                this.id = id
                                photoUrl = intent.getStringExtra("extra_talent_photo_url")
                                talentName = intent.getStringExtra("extra_talent_name")
                                selected = intent.getBooleanExtra("extra_talent_selected", false)
                                createTime = intent.getLongExtra("extra_talent_create_time", 0L)
                                updateTime = intent.getLongExtra("extra_talent_update_time", 0L)
                                genTaskId = intent.getLongExtra("extra_talent_task_id", 0L)
                                setUiStatus(status)
                            }
                            val viewModel = activity.getTalentViewModel()
                            // Finished talents are saved and the list reloads. Generating or
                            // waiting talents are handed to the running task, or else queued in
                            // the store, and paging restarts.
                            if (!talent.isGenerating() && !talent.isWaiting()) {
                                val task = TalentGenerateTask.find(viewModel.ownerKey)
                                if (task != null) {
                                    TalentStore.save(talent)
                                    task.updateTalent(talent)
                                } else {
                                    TalentStore.save(talent)
                                }
                                viewModel.reload()
                            } else {
                                val task = TalentGenerateTask.find(viewModel.ownerKey)
                                if (task != null) {
                                    task.addPendingTalent(talent)
                                } else {
                                    TalentStore.enqueue(talent, null)
                                }
                                viewModel.resetPage()
                            }
                            if (talent.isGenerating() || talent.isWaiting()) {
                                activity.getTalentViewModel().resetPage()
                            }
                            // Posting defers the view action until the RecyclerView has processed
                            // pending layout.
                            activity.binding.recyclerView.post(ViewActionRunnable(activity, 2))
                        }
                    }
                }
            }
            8 -> {
                value as ActivityResult
                val callback = target as ClawCallback
                // -1 equals RESULT_OK. Any other code, including cancel, re-activates the intro
                // page's state.
                if (value.resultCode == -1) {
                    callback.activity.finish()
                } else {
                    val page = callback.activity.getCurrentPage() as? ClawIntroPage
                    if (page != null) {
                        val state = page.viewModel
                        state.pending = false
                        state.active = true
                    }
                }
            }
        }
    }

}
