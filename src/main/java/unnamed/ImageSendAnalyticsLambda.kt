/*
 * Runs when an image-generation request is sent. It hides the keyboard and counts sends in
 * preferences, tracking an x_img_send_N event for each of the first ten sends. It then logs one
 * user_send event per selected model, tagged with the prompt source, and launches
 * ImageParamsCollector in the owner's lifecycle scope.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.business.generate.image.WordGenPicActivity

class ImageSendAnalyticsLambda(private val owner: DelayedHost, private val models: List<WordGenPicModel>, private val content: GenImageChatContent, private val position: Int) : () -> Unit {

    override fun invoke() {
        val payload = owner
        payload.hideKeyboard()
        val count = WebNavigator.preferences().getInt("key_gen_image_send_times", 0) + 1
        // The counter stops growing at 10: a stored 10 gives 11 here, which is neither saved nor
        // tracked.
        if (count <= 10) {
            WebNavigator.preferences().putInt("key_gen_image_send_times", count)
            Analytics.trackEventSimple("x_img_send_$count", null, 6)
        }
        val source = WordGenPicActivity.prompt ?: "tab"
        for (entry in models) {
            Analytics.trackEvent("user_send", mapOf(
                "type" to "AIimages",
                "module" to entry.name,
                "source" to source,
            ), 1)
        }
        val scope = payload.getLifecycleOwner().lifecycleScope
        CoroutineLauncher.launch(scope, null, null, ImageParamsCollector(content, position, payload, models, null), 3)
    }

}
