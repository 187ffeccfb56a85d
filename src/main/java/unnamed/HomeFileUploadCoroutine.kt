/*
 * Uploads a home file, flagged as an image when its type is 1, then passes the bean to the
 * optional callback.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

suspend fun uploadHomeFile(bean: HomeFileBean, onResult: ((HomeFileBean) -> Unit)?) {
    val isImage = bean.type == 1
    ImageUploader.uploadImage(isImage, bean, 2048, 10 * 1024)
    onResult?.invoke(bean)
}
