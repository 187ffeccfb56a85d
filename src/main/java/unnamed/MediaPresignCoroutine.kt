package unnamed

import com.solrodor.kmzs.bean.MediaPresignResult

/**
 * 获取媒体资源预签名 URL
 * @param sessionId 会话 ID
 * @param urls 需要签名的 URL 列表
 * @return 请求成功时结果中的 URL 映射，否则为空映射
 */
suspend fun presignMedia(sessionId: String, urls: List<String>): Map<String, String> {
    val res = runCatching {
        NetworkInterceptorConfig.instance.apiService()
            .presignSyncMedia(mapOf("sessionId" to sessionId, "urls" to urls))
    }.getOrNull()
    if (res != null && res.isSus()) {
        return (res.result as MediaPresignResult?)?.urls ?: emptyMap()
    }
    return emptyMap()
}
