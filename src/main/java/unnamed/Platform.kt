package unnamed

/**
 * An outside messaging channel the claw agent can be bound to; [key] is the channel name the
 * server uses in /claw/channels/{channel}.
 */
enum class Platform(val key: String) {
    WECHAT("weixin"),
    FEISHU("feishu");

    companion object {
        /** The platform of a server channel name, or null for the app's own channel. */
        fun ofKey(key: String?): Platform? = entries.firstOrNull { it.key.equals(key, ignoreCase = true) }
    }
}

/** The debug panel names the same channels this way. */
typealias AccessPlatform = Platform
