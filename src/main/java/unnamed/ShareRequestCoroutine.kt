/*
 * Sends a share request through the API service and turns any thrown Exception into null.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ShareRequestBean

internal suspend fun shareAiChatOrNull(bean: ShareRequestBean): ApiResData<*>? =
    try {
        NetworkInterceptorConfig.instance.apiService().shareAiChat(bean)
    } catch (e: Exception) {
        null
    }
