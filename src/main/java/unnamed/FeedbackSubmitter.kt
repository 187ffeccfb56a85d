/*
 * Sends a problem description, plus contact info when given, to the bad-review endpoint and
 * reduces the outcome to a Boolean.
 */
package unnamed

class FeedbackSubmitter(private val problemDescription:String,private val contactInfo:String) {

    suspend fun submit(): Boolean {
        val params = mutableMapOf<String, Any>()
        params["problemDescription"] = problemDescription
        if (contactInfo.isNotEmpty()) {
            params["contactInfo"] = contactInfo
        }
        return try {
            val service = NetworkInterceptorConfig.instance.apiService()
            val resultData = service.submitBadReview(params)
            resultData.isSus()
        } catch (e: Throwable) {
            false
        }
    }
}
