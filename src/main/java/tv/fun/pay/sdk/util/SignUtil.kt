/*
 * Builds the init signature and nonces as lowercase hex SHA-256 digests of UTF-8 text.
 */
package tv.`fun`.pay.sdk.util

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

object SignUtil {

    private fun sha256(input: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(StandardCharsets.UTF_8))
        // Each byte becomes two hex digits, so the digest is 64 characters.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * SDK 初始化签名
     * 拼接顺序: appId + coopMain + nonce + os + package + secret
     */
    fun generateInitSign(
        appId: String,
        coopMain: String,
        nonce: String,
        os: String,
        packageName: String,
        secret: String
    ): String {
        // Fields are joined with no separators, so changing their order changes the digest.
        val raw = buildString {
            append(appId)
            append(coopMain)
            append(nonce)
            append(os)
            append(packageName)
            append(secret)
        }
        val result = sha256(raw)
        // 日志中不包含 secret
        SdkLogger.d("签名-拼接完: ${raw.removeSuffix(secret)}")
        SdkLogger.d("签名-处理完: $result")
        return result
    }

    /**
     * 基于当前时间生成 nonce（32 位）
     */
    fun generateNonce(): String {
        val timestamp = System.currentTimeMillis().toString()
        // The millisecond timestamp is followed by its own hashCode before hashing.
        val raw = timestamp + timestamp.hashCode()
        val hash = sha256(raw)
        // Keeps the first 32 of the 64 hex characters; two calls in the same millisecond return
        // the same nonce.
        return hash.substring(0, 32)
    }
}
