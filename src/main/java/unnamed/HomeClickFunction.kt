/*
 * Sends a home-screen click to analytics under an event name chosen by flag: 0 and 1 for image
 * events, 2 for video, and any other value for the video-page event. functionName goes along as
 * the parameter.
 */
package unnamed

class HomeClickFunction(
    private val flag: Int
) : (String) -> Unit {

    override fun invoke(functionName: String) {

        when (flag) {
            0 -> Analytics.trackEvent("home_image_click", mapOf("function_name" to functionName), 1)
            1 -> Analytics.trackEvent("home_image_page_click", mapOf("function_name" to functionName), 1)
            2 -> Analytics.trackEvent("home_video_click", mapOf("function_name" to functionName), 1)
            else -> Analytics.trackEvent("home_video_page_click", mapOf("function_name" to functionName), 1)
        }

    }
}
