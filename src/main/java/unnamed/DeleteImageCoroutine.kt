/*
 * Deletes the image shown at the detail page's current pager position and reports failures by
 * toast. Without a positive record id, it calls regenerateAsync for the message and the entry,
 * then calls onDeleted with the position when the response reports success. With a record id, it
 * runs isSusCheck on the background dispatcher, publishes the id as deleted, clears the entries
 * and finishes the activity. When a call fails, it shows a delete-error toast if the network is
 * validated and a network-error toast if not.
 */
package unnamed

import com.callaren.phonelogin.data.AppUserInfo
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.GenImageChatContent
import kotlinx.coroutines.CancellationException

class DeleteImageCoroutine(private val imageDetailPageBase: ImageDetailPageBase, private val onDeleted: (Int) -> Unit, private val imageMessage: GenImageChatContent) {

    suspend fun deleteImage() {
        // Resolve current image position before any suspension point
        val currentPos = imageDetailPageBase.binding.viewPager.currentItem
        val currentEntity = imageDetailPageBase.entries.getOrNull(currentPos)
        // An empty list or an index past the end ends the page at once; for example, currentItem 3
        // with three entries gives null here.
        if (currentEntity == null) {
            // No entry at the current position
            SuspendHelpers.showToast(
                imageDetailPageBase.hostActivity(),
                R.string.str_delete_error
            )
            imageDetailPageBase.hostActivity().finish()
            return
        }

        val recId = imageDetailPageBase.recId.value.toLong()

        if (recId <= 0L) {
            val result = runCatching { imageDetailPageBase.regenerateAsync(imageMessage, currentEntity) }
            (result.exceptionOrNull() as? CancellationException)?.let { throw it }
            if (result.isSuccess) {
                val data = result.getOrNull() as ApiResData<*>?
                if (data != null && data.isSus()) {
                    onDeleted(currentPos)
                } else {
                    SuspendHelpers.showToast(
                        imageDetailPageBase.hostActivity(),
                        R.string.str_delete_error
                    )
                }
            } else {
                if (NetworkMonitor.getInstance().isValidated) {
                    SuspendHelpers.showToast(
                        imageDetailPageBase.hostActivity(),
                        R.string.str_delete_error
                    )
                } else {
                    SuspendHelpers.showToast(
                        imageDetailPageBase.hostActivity(),
                        R.string.str_network_error
                    )
                }
            }
            return
        }

        // A record id is known: delete by id
        val deleteResult = CoroutineLauncher.withContext(AppDispatchers.background) { isSusCheck(listOf(recId)) }
        if (deleteResult) {
            // The id is read from recId again, not reused, and it goes out as a set; the
            // isNotEmpty check always passes for this one-element list.
            val ids: Collection<Long> = listOf(imageDetailPageBase.recId.value.toLong())
            if (ids.isNotEmpty()) {
                FlowSource.deletedIds.publish(ids.toSet())
            }
            imageDetailPageBase.entries.clear()
            imageDetailPageBase.hostActivity().finish()
        } else {
            if (NetworkMonitor.getInstance().isValidated) {
                val userInfo: AppUserInfo? = UserSessionManager.getUserInfo()
                // A banned user gets no delete-error toast, while a missing user info still gets
                // one.
                if (userInfo == null || !userInfo.isBanned()) {
                    SuspendHelpers.showToast(
                        imageDetailPageBase.hostActivity(),
                        R.string.str_delete_error
                    )
                }
            } else {
                SuspendHelpers.showToast(
                    imageDetailPageBase.hostActivity(),
                    R.string.str_network_error
                )
            }
        }
    }

}
