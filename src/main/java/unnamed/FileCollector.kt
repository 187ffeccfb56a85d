package unnamed

import com.solrodor.kmzs.business.generate.image.WordGenPicActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the inputs posted to the AI image tab ([DelayedHost.chatEvents]); [kind] 20 is the
 * main screen's ([target] an [AiTabHost]): each handled input hands its prompt and home child to
 * [WordGenPicActivity] and shows the image tab (page 1) without animation.
 */
class FileCollector(private val kind: Int, private val target: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            20 -> {
                val intent = value as GenerationInput
                // SkipInput is ignored, and so is any input the main screen does not handle.
                if (intent is SkipInput) return
                (target as AiTabHost).apply {
                    if (intent is GenerationData) {
                        WordGenPicActivity.prompt = intent.prompt
                        WordGenPicActivity.homeChild = intent.homeChild
                        viewBinding.viewPager.setCurrentItem(1, false)
                    } else if (intent is ChatIntentAction) {
                        WordGenPicActivity.prompt = "ai_image_tab"
                        WordGenPicActivity.homeChild = AiTabHost.createPlaceholderChild(this, "AI图片tab")
                        viewBinding.viewPager.setCurrentItem(1, false)
                    }
                }
            }
        }
    }
}
