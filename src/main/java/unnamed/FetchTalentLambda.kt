/*
 * Creates a talent from the fragment's photo path and the given name, with a progress dialog shown
 * during the request. The result and the elapsed time are recorded, and on success the talent's
 * fields go back to the host activity before it finishes.
 */
package unnamed

import android.app.Activity
import android.content.Intent

class FetchTalentLambda(val fragment: TalentRealNameFragment, val name: String) {
    suspend operator fun invoke() {
        fragment.progressDialog.value?.takeIf { !it.isShowing }?.show()
        val startTime = System.currentTimeMillis()
        // A thrown error dismisses the progress dialog before propagating, so the dialog never
        // stays up; a null result instead counts as a network error.
        val talentBean = try {
            CarryVideoRepository.instance.createTalent(fragment.photoPath, name)
        } catch (e: Throwable) {
            fragment.dismissProgress()
            throw e
        }
        fragment.dismissProgress()
        AnalyticsEvents.trackPresenterCreateResult(
            "real", 
            talentBean != null, 
            if (talentBean == null) "network_error" else "", 
            System.currentTimeMillis() - startTime
        )
        
        if (talentBean != null) {
            val intent = Intent().apply {
                putExtra("extra_talent_id", talentBean.id)
                putExtra("extra_talent_photo_url", talentBean.photoUrl)
                putExtra("extra_talent_name", talentBean.talentName)
                putExtra("extra_talent_selected", talentBean.selected)
                putExtra("extra_talent_create_time", talentBean.createTime)
                putExtra("extra_talent_update_time", talentBean.updateTime)
            }
            fragment.requireHostActivity().setResult(Activity.RESULT_OK, intent)
            fragment.requireHostActivity().finish()
        } else {
            // A null result leaves the activity open and shows a retry toast.
            ToastUtils2.showPriorityMessage("创建失败，请重试")
        }
    }
}
