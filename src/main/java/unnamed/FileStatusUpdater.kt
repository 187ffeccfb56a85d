/*
 * Uploads the file's image, copies its status onto every equal entry in the session's home file
 * list, and then notifies the store.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

suspend fun updateFileStatus(store: ChatSessionData, forceRefresh: Boolean, bean: HomeFileBean) {
        ImageUploader.uploadImage(forceRefresh, bean)

        store.homeModel.files.forEach {
            if (it == bean) {
                it.status = bean.status
            }
        }

        store.onFileUpdated(bean)
}
