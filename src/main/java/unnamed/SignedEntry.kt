package unnamed

/** 签名条目，携带过期时间戳 */
data class Entry(val signed: String, val expireAt: Long)
