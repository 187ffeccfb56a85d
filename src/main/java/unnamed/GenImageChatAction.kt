package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.WordGenPicModel

/**
 * A no-argument callback that, when invoked, has host check points for taskId and then run an
 * ImageSendAnalyticsLambda built from the images, content and position index.
 */
internal class GenImageChatAction(
    private val host: DelayedHost,
    private val taskId: Long,
    private val images: ArrayList<WordGenPicModel>,
    private val content: GenImageChatContent,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        host.checkPointsThen(
            taskId,
            ImageSendAnalyticsLambda(
                owner = host,
                models = images,
                content = content,
                position = index
            )
        )
    }
}
