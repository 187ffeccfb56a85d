package unnamed

import android.graphics.drawable.Drawable

/**
 * The top-level helpers of ChatUtils.kt reached through one name: app resources by id, and the
 * slides chat card checks.
 */
object StringResolver {
    @JvmStatic
    fun getString(id: Int): String = unnamed.getString3(id)

    @JvmStatic
    fun getString3(id: Int): String = unnamed.getString3(id)

    @JvmStatic
    fun get(id: Int): String = unnamed.getString3(id)

    @JvmStatic
    fun getString(id: Int, vararg formatArgs: Any?): String = unnamed.getFormattedString(id, *formatArgs)

    @JvmStatic
    fun format(id: Int, vararg formatArgs: Any?): String = unnamed.getFormattedString(id, *formatArgs)

    @JvmStatic
    fun getFormattedString(id: Int, vararg formatArgs: Any?): String = unnamed.getFormattedString(id, *formatArgs)

    @JvmStatic
    fun getFormatString(id: Int, vararg formatArgs: Any?): String = unnamed.getFormattedString(id, *formatArgs)

    @JvmStatic
    fun getDrawable(id: Int): Drawable = unnamed.getDrawable2(id)

    @JvmStatic
    fun getDrawable2(id: Int): Drawable = unnamed.getDrawable2(id)

    @JvmStatic
    fun getColor(id: Int): Int = unnamed.getColor(id)

    internal fun isCardStalled(card: DocCard?, preparing: Boolean, serverStreaming: Boolean): Boolean =
        unnamed.isCardStalled(card, preparing, serverStreaming)

    internal fun findPendingUserMessage(messages: List<CardBase>): UserMessage? = unnamed.findPendingUserMessage(messages)

    internal fun findFailedCard(stagedCardId: String, sourcePptId: String, messages: List<CardBase>): DocCard? =
        unnamed.findFailedCard(stagedCardId, sourcePptId, messages)

    internal fun findUserMessageByName(name: String, messages: List<CardBase>): UserMessage? =
        unnamed.findUserMessageByName(name, messages)
}

/** The same resource helpers under the names other callers use. */
typealias ResUtils = StringResolver

typealias ResourceUtils = StringResolver

typealias StringResUtils = StringResolver

typealias StringResources = StringResolver

typealias SystemUtil = StringResolver

typealias ResStrings = StringResolver
