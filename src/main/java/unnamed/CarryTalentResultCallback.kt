/*
 * Handles activity results for the presenter, with mode choosing how to read them. In mode 0, an
 * OK result carrying a positive talent id is rebuilt into a talent bean from intent extras. Status
 * 0 puts the bean at the front of the store, selects it and refreshes with true; other statuses
 * add it unselected and refresh with false. Any other mode expects result code 1 with a list of
 * images. It either retries the pending upload with the first image or starts new uploads, capped
 * by the free image slots. Each path through that branch clears owner.pendingDuration.
 */
package unnamed

import android.app.Activity
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.solrodor.kmzs.bean.CameraImgBean
import com.solrodor.kmzs.bean.CarryVideoTalentBean

class CarryTalentResultCallback(
    private val owner: CarryVideoProductPresenter,
    private val mode: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // Missing data or a missing extra yields 0, and only positive ids go on, so a
                    // cancelled or empty result changes nothing.
                    val talentId = data?.getLongExtra("extra_talent_id", 0L) ?: 0L
                    if (talentId > 0L) {
                        val nameStatus = data?.getIntExtra("extra_talent_status", 0) ?: 0
                        val bean = CarryVideoTalentBean().apply {
                            id = talentId
                            genTaskId = data?.getLongExtra("extra_talent_task_id", 0L) ?: 0L
                            photoUrl = data?.getStringExtra("extra_talent_photo_url")
                            talentName = data?.getStringExtra("extra_talent_name")
                            setUiStatus(nameStatus)
                            // Selected only for status 0, the same case that selects the bean in
                            // the view model below.
                            selected = nameStatus == 0
                            createTime = data?.getLongExtra("extra_talent_create_time", 0L) ?: 0L
                            updateTime = data?.getLongExtra("extra_talent_update_time", 0L) ?: 0L
                        }

                        if (nameStatus == 0) {
                            CarryVideoTalentStore.prepend(bean)
                            owner.scriptViewModel.selectTalent(bean)
                            owner.refreshTalents(true)
                            return
                        }

                        owner.scriptViewModel.addTalent(bean)
                        owner.refreshTalents(false)
                    }
                }
            }

            else -> {
                // Result code 1 here is a custom code, not RESULT_OK (which is -1).
                if (result.resultCode == 1 && result.data != null) {
                    // A missing extra defaults to 1, so it counts as the direction that goes on to
                    // process images.
                    val backDirection = result.data!!.getIntExtra("key_target_type", 1)
                    if (backDirection != 1) {
                        owner.pendingDuration = null
                        return
                    }

                    // The typed overload is used only above API 33; API 33 itself still takes the
                    // deprecated call.
                    val images = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        result.data!!.getParcelableArrayListExtra(
                            "key_images",
                            CameraImgBean::class.java,
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        (result.data!!.getParcelableArrayListExtra<CameraImgBean>(
                            "key_images",
                        ))
                    }.orEmpty()

                    // Null or blank local paths are dropped, keeping the picked order.
                    val localPaths = images
                        .mapNotNull { it.localPath?.takeIf(String::isNotBlank) }

                    // Captured before the field is cleared so a retry still sees it, while every
                    // later return leaves the field null.
                    val retryItem = owner.pendingDuration
                    owner.pendingDuration = null

                    if (localPaths.isEmpty()) {
                        return
                    }

                    if (retryItem != null) {
                        owner.retryImageUpload(retryItem, localPaths.first())
                        return
                    }

                    // at most 8 images in total
                    val remainingSlots = 8 - owner.scriptViewModel.imageFiles.size
                    // For example, with 5 images already present 3 slots remain, and picking 6
                    // uploads only the first 3.
                    if (remainingSlots <= 0) {
                        return
                    }

                    owner.startImageUploads(localPaths.take(remainingSlots))
                    return
                }

                owner.pendingDuration = null
            }
        }
    }
}
