package unnamed

import okhttp3.Response

/** 认证结果：携带异常、响应与状态码 */
data class Auth(
    val t: Throwable?,
    val response: Response?,
    val code: Int
) : ResponseResult
