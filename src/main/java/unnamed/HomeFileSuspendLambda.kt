/*
 * Uploads a HomeFileBean through ImageUploader, marking type 1 as an image and passing fixed size
 * limits, then reports the uploaded bean to the listener.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

class HomeFileSuspendLambda(
        val bean: HomeFileBean,
        val listener: CoroutineScopeWrapper2
) {
    suspend fun invokeSuspend() {
        val isImage = bean.type == 1
        ImageUploader.uploadImage(
                isImage = isImage,
                file = bean,
                maxLong = 2048,
                coverMaxLength = 10 * 1024
        )
        (listener as HomeFileUploadHandler).onFileUploaded(bean)
    }
}
