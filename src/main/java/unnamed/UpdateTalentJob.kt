/*
 * Renames a talent through the repository; a returned talent goes to the talent store, while a
 * thrown error or null result emits a retry toast on the owner's event channel.
 */
package unnamed

import com.solrodor.kmzs.bean.CarryVideoTalentBean

internal class UpdateTalentJob(
    val owner: CarryTalentViewModel,
    val talent: CarryVideoTalentBean,
    val name: String,
) {
    suspend fun run() {
        val target = try {
            CarryVideoRepository.updateTalent(talent.id, name)
        } catch (e: Throwable) {
            null
        }

        if (target != null) {
            CarryVideoTalentStore.updateTalent(target)
        } else {
            owner.eventChannel.emit(ToastMessage("修改失败，请重试"))
        }
    }
}
