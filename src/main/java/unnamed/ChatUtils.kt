/*
 * Gathers app-wide helpers: resource lookups through the application context from
 * AppGlobalsAccess, argument checks, URL opening, and scans over chat message lists that decide
 * whether a request or document card has stalled or failed. The ChatUtils object only forwards to
 * the top-level functions, using @JvmStatic so Java callers can reach them as static methods.
 * lenientFormat builds "%s" messages without throwing when an argument's toString fails. The only
 * mutable state is the debugEnabled flag that gates logDebug.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.bean.ClawProfileBean
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.abs
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.InlinePrimitiveDescriptor

object ChatUtils {

    /**
     * Off by default, so logDebug writes nothing until a caller turns this on.
     */
    var debugEnabled = false

    /** The app's string [id]. */
    @JvmStatic
    fun getString3(id: Int): String = unnamed.getString3(id)

    /** The app's string [id] formatted with [formatArgs]. */
    @JvmStatic
    fun getFormattedString(id: Int, vararg formatArgs: Any?): String = unnamed.getFormattedString(id, *formatArgs)

    /**
     * getString, getString2 and getStringRes all resolve exactly as getString3 does.
     */
    @JvmStatic
    fun getString(id: Int): String = unnamed.getString3(id)

    @JvmStatic
    fun getString2(id: Int): String = unnamed.getString3(id)

    @JvmStatic
    fun getStringRes(id: Int): String = unnamed.getString3(id)

    /**
     * Same lookup as getFormattedString.
     */
    @JvmStatic
    fun formatString(id: Int, vararg formatArgs: Any?): String = unnamed.getFormattedString(id, *formatArgs)

    /**
     * Both drawable helpers go through the top-level getDrawable2.
     */
    @JvmStatic
    fun getDrawable(id: Int): Drawable = unnamed.getDrawable2(id)

    @JvmStatic
    fun getDrawable2(id: Int): Drawable = unnamed.getDrawable2(id)

    @JvmStatic
    fun getColor(id: Int): Int = unnamed.getColor(id)

    @JvmStatic
    fun getColorStateList(id: Int): ColorStateList? = unnamed.getColorStateList(id)

    @JvmStatic
    fun openUrl(context: Context, url: String) = context.openUrl(url)

    @JvmStatic
    fun checkNonNegative(value: Int, name: String) = checkNonnegative(value, name)

    /** Writes [msg] to the debug log while [debugEnabled] is on. */
    @JvmStatic
    fun logDebug(msg: String) {
        if (debugEnabled) android.util.Log.d("ChatUtils", msg)
    }

    /**
     * The default repository has a null source.
     */
    fun createDefault(): AgentRepository {
        return AgentRepository(null)
    }


    /**
     * Returns the part after the first "=", with every double quote removed. For example,
     * name="abc" splits into name and "abc", giving abc. For a=b=c the result is b, and anything
     * after a second "=" is dropped. For key= the trailing empty part is removed, leaving one
     * part, so the result is null, as it is when there is no "=" at all.
     */
    fun extractValue(descriptor: String): String? {
        // Trailing empty parts are dropped, as String.split in Java does
        val parts = descriptor.split("=").dropLastWhile { it.isEmpty() }
        return if (parts.size > 1) {
            var value = parts[1]
            if (value.contains("\"")) {
                value = value.replace("\"", "")
            }
            value
        } else null
    }

    val PATTERN_A = intArrayOf(0, 4, 1, 5)
    val PATTERN_B = intArrayOf(6, 2, 7, 3)

    val ORIENTATIONS = intArrayOf(0, 180, 270, 90)

    val START_PATTERN = intArrayOf(8, 1, 1, 1, 1, 1, 1, 3)
    val STOP_PATTERN = intArrayOf(7, 1, 1, 3, 1, 1, 1, 2, 1)
}

/**
 * What ChatUtils.createDefault hands out: a repository over [source]; the default one has none.
 * Nothing in this snapshot reads it further.
 */
class AgentRepository(val source: Any?)

/**
 * The key is checked first, so when both are null the message reports the key.
 */
fun checkEntryNotNull(key: Any?, value: Any?) {
    if (key == null) {
        throw NullPointerException("null key in entry: null=$value")
    }
    if (value == null) {
        throw NullPointerException("null value in entry: $key=null")
    }
}

/**
 * Zero passes; only values below zero throw.
 */
fun checkNonnegative(value: Int, name: String) {
    if (value < 0) {
        throw IllegalArgumentException("$name cannot be negative but was: $value")
    }
}

/** The profile's four prompt texts under the names the editor uses. */
typealias PersonalContents = ClawPersonalContents

/**
 * Null prompts become empty strings. rolePrompt maps to principle, identityPrompt to persona, and
 * userPrompt to aboutMe.
 */
fun ClawProfileBean.toPrompts(): PersonalContents {
    return PersonalContents(
            principle = rolePrompt.orEmpty(),
            workflow = workflowPrompt.orEmpty(),
            persona = identityPrompt.orEmpty(),
            aboutMe = userPrompt.orEmpty()
    )
}

/**
 * The checks run in order. A doc that has content or a finished status is never stalled, even
 * while preparing. Otherwise preparing, a pending card, or server streaming with a card present
 * counts as stalled, because && binds tighter than ||. Last, a PROCESSING doc is stalled. A null
 * card with both flags false gives false.
 */
fun isCardStalled(
    card: DocCard?,
    preparing: Boolean,
    serverStreaming: Boolean): Boolean = when {
    card?.doc?.hasContent == true || card?.doc?.status?.isFinished == true -> false
    preparing || card?.pending == true || serverStreaming && card != null -> true
    else -> card?.doc?.status == ArtifactStatus.PROCESSING
}


/**
 * Only the latest UserMessage is checked. When there is none, indexOfLast gives -1 and
 * getOrNull(-1) yields null.
 */
fun findPendingUserMessage(messages: List<CardBase>): UserMessage? {
    val index = messages.indexOfLast { it is UserMessage }
    val userMessage = messages.getOrNull(index) as? UserMessage ?: return null
    val options = userMessage.options
    // The message must name an outline and not yet have a ppt id.
    if (options.outlineId.isBlank() || options.pptId.isNotBlank()) return null
    val afterUser = messages.drop(index + 1)
    // A DocCard after the message means a document was produced, so the message is not pending.
    if (afterUser.any { it is DocCard }) return null
    // Returned only when at least one Reply after it failed.
    return userMessage.takeIf { afterUser.filterIsInstance<Reply>().any { it.failed } }
}

/**
 * A blank sourcePptId always yields null. Only the last DocCard matching by sourcePptId, pptId or
 * cardId is checked. It is returned only if it is not the staged card and its status is FAILED, so
 * an earlier failed match is never found.
 */
fun findFailedCard(
    stagedCardId: String,
    sourcePptId: String,
    messages: List<CardBase>): DocCard? {
    if (sourcePptId.isNotBlank()) {
        messages.filterIsInstance<DocCard>()
            .lastOrNull {
                it.doc.sourcePptId == sourcePptId || it.doc.pptId == sourcePptId || it.cardId == sourcePptId
            }
            ?.takeIf { it.cardId != stagedCardId && it.doc.status == ArtifactStatus.FAILED }
            ?.let { return it }
    }
    return null
}


//打开页面
fun Context.openUrl(url: String) {
    // Any exception, for example when no activity handles the URL, is swallowed, so the caller
    // gets no signal that nothing opened.
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (_: Exception) {
    }
}

/**
 * Like findPendingUserMessage, but the latest user message must have pptId equal to name instead
 * of passing the outline check.
 */
fun findUserMessageByName(name: String, messages: List<CardBase>): UserMessage? {
    if (name.isBlank()) return null
    val index = messages.indexOfLast { it is UserMessage }
    val userMessage = messages.getOrNull(index) as? UserMessage ?: return null
    if (userMessage.options.pptId != name) return null
    val replies = messages.drop(index + 1)
    if (replies.any { it is DocCard }) return null
    return userMessage.takeIf { replies.filterIsInstance<Reply>().any { reply -> reply.failed } }
}

/**
 * Creates a descriptor named [name] that wraps [primitiveSerializer].
 */
@OptIn(InternalSerializationApi::class)
fun GeneratedSerialDescriptor(name: String, primitiveSerializer: KSerializer<*>): SerialDescriptor =
        InlinePrimitiveDescriptor(name, primitiveSerializer)

/**
 * Every lookup here uses the application context, so activity themes do not apply.
 */
fun getDrawable2(id: Int): Drawable {
    return AppGlobalsAccess.getAppContext().resources.getDrawable(id)
}

fun getColor(id: Int): Int {
    return ContextCompat.getColor(AppGlobalsAccess.getAppContext(), id)
}

fun getColorStateList(id: Int): ColorStateList? {
    return ContextCompat.getColorStateList(AppGlobalsAccess.getAppContext(), id)
}

fun getString3(id: Int): String {
    return AppGlobalsAccess.getAppContext().getString(id)
}


fun getFormattedString(id: Int, vararg formatArgs: Any?): String {
    return AppGlobalsAccess.getAppContext().getString(id, *formatArgs)
}

/** The app's string [id], formatted with [formatArgs] when there are any. */
fun getString(id: Int, vararg formatArgs: Any?): String =
    if (formatArgs.isEmpty()) getString3(id) else getFormattedString(id, *formatArgs)

/** This string resource id's text. */
@JvmName("getString3Of")
fun Int.getString3(): String = getString3(this)

/** This colour resource id's colour. */
@JvmName("getColorOf")
fun Int.getColor(): Int = getColor(this)

/** This drawable resource id's drawable. */
@JvmName("getDrawable2Of")
fun Int.getDrawable2(): Drawable = getDrawable2(this)

/** This string resource id's text formatted with [formatArgs]. */
@JvmName("getFormattedStringOf")
fun Int.getFormattedString(vararg formatArgs: Any?): String = unnamed.getFormattedString(this, *formatArgs)

/**
 * Replaces each "%s" in [template] with the next argument; leftover arguments are appended in brackets.
 * Arguments whose toString() throws are described instead of failing.
 */
fun lenientFormat(template: String, vararg args: Any?): String {
    // Each argument is first replaced in place in the vararg array by its string form, so toString
    // runs once per argument.
    @Suppress("UNCHECKED_CAST")
    val values = args as Array<Any?>
    for (index in values.indices) {
        val arg = values[index]
        values[index] = if (arg == null) {
            "null"
        } else {
            try {
                arg.toString()
            } catch (e: Exception) {
                // Fallback text is the class name plus the hex identity hash, logged at WARNING
                // and wrapped as <... threw ExceptionClass>.
                val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                Logger.getLogger("com.google.common.base.Strings")
                        .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                                "Exception during lenientFormat for $objectToString", e)
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }
    }
    // The capacity guess allows about 16 characters per argument.
    val builder = StringBuilder(values.size * 16 + template.length)
    var templateStart = 0
    var i = 0
    // Example: template "a %s b %s" with args 1, 2, 3 fills the first placeholder with 1 and the
    // second with 2. The next search finds no "%s", so the loop stops at i = 2, and the leftover 3
    // gives "a 1 b 2 [3]".
    while (i < values.size) {
        val placeholderStart = template.indexOf("%s", templateStart)
        if (placeholderStart == -1) {
            break
        }
        builder.append(template, templateStart, placeholderStart)
        builder.append(values[i])
        templateStart = placeholderStart + 2
        i++
    }
    // The rest of the template is copied as is, so any "%s" without an argument stays literal.
    builder.append(template, templateStart, template.length)
    if (i < values.size) {
        builder.append(" [")
        builder.append(values[i])
        for (rest in i + 1 until values.size) {
            builder.append(", ")
            builder.append(values[rest])
        }
        builder.append(']')
    }
    return builder.toString()
}
