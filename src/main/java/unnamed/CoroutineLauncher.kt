package unnamed

import android.content.Context
import android.content.res.Resources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Shared helpers: starting coroutines and switching their context, building and collecting flows,
 * dp to pixel conversion, a few install facts the request parameters carry, and index checks for
 * the list classes.
 */
object CoroutineLauncher {

    /**
     * Starts [block] in [scope]. A null [context] or [start] means the scope's own context and the
     * default start; [mask] is accepted for callers that still pass it and changes nothing.
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int = 0,
    ): Job = scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    fun launch(
        scope: CoroutineScope,
        dispatcher: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit,
    ): Job = scope.launch(dispatcher, start, block)

    fun launchJob(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
    ): Job = launch(scope, context, start, block)

    fun <T> async(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Deferred<T> = scope.async(block = block)

    fun <T> startAsync(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Deferred<T> = scope.async(block = block)

    /** Runs [block] on [context] and returns its result to the suspended caller. */
    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    suspend fun <T> runOn(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = withContext(context, block)

    suspend fun <T> runIn(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = withContext(context, block)

    suspend fun <T> runInContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)

    suspend fun <T> runWith(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = withContext(context, block)

    suspend fun <T> runWithContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)

    suspend fun <T> switchContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)

    suspend fun <T> withDispatcher(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)

    /**
     * Runs a hand-written coroutine block on [context]: a suspend lambda class that is its own
     * continuation (such as [SaveBitmapLambda2]); its result is returned as it comes.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun withContext(context: CoroutineContext, block: Continuation<*>): Any? =
        withContext(context, block as suspend CoroutineScope.() -> Any?)

    suspend fun withDispatcher(context: CoroutineContext, block: Continuation<*>): Any? = withContext(context, block)

    /** Blocks the calling thread until [block] has run on [context]; for callers outside coroutines. */
    @JvmStatic
    fun <T> runBlocking(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.runBlocking(context, block)

    suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)

    /** A cold flow whose collector runs [block]. */
    fun <T> flow(block: suspend FlowCollector<T>.() -> Unit): Flow<T> = kotlinx.coroutines.flow.flow(block)

    fun <T> createFlow(block: suspend FlowCollector<T>.() -> Unit): Flow<T> = flow(block)

    fun <T> buildFlow(block: suspend FlowCollector<T>.() -> Unit): Flow<T> = flow(block)

    fun <T> buffer(flow: Flow<T>, capacity: Int): Flow<T> = flow.buffer(capacity)

    fun <T> distinct(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

    fun <T> distinctFlow(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

    /** Collects [flow] with [action]; a new value cancels the action still running for the last one. */
    suspend fun <T> collectFlow(flow: Flow<T>, action: suspend (T) -> Unit) = flow.collectLatest(action)

    fun <T> stateIn(flow: Flow<T>, scope: CoroutineScope, started: SharingStarted, initialValue: T): StateFlow<T> =
        flow.stateIn(scope, started, initialValue)

    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    /** [dp] in whole pixels, rounded. */
    @JvmStatic
    fun dimen(dp: Int): Int = dpToPx(dp)

    fun dp(dp: Int): Int = dpToPx(dp)

    fun dp(dp: Float): Float = dp * density

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * density + 0.5f).toInt()

    fun dpToPx(dp: Float): Float = dp * density

    fun dp2px(dp: Int): Int = dpToPx(dp)

    fun dp2px(dp: Float): Float = dp * density

    fun dp2pxF(dp: Float): Float = dp * density

    fun dpIntToPx(dp: Int): Int = dpToPx(dp)

    fun toPx(dp: Int): Int = dpToPx(dp)

    fun dpToPxF(dp: Float): Float = dp * density

    fun dpToPxFloat(dp: Float): Float = dp * density

    fun dpFloatToPx(dp: Float): Float = dp * density

    /** When the app was first installed, ms; -1 until read, 0 when the lookup failed. */
    var firstInstallTime: Long = -1L

    /** Null until checked whether the system is HarmonyOS. */
    var isHarmony: Boolean? = null

    /** Null until read; "" when it could not be read. */
    var harmonyVersion: String? = null

    /**
     * The distribution channel: the one the app configured the report SDK with, else the
     * manifest's channel meta-data.
     */
    fun getChannel(context: Context): String =
        AnalyticsConfig.appConfig?.getChannel()?.takeIf { it.isNotEmpty() }
            ?: com.tools.pay.DeviceInfo.getChannel(context)

    /** Throws unless start..end is a range inside a list of [size] elements. */
    @JvmStatic
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        if (start < 0 || end < start || end > size) {
            throw IndexOutOfBoundsException(
                if (start < 0 || start > size) {
                    positionIndexMessage(start, size, "start index")
                } else if (end < 0 || end > size) {
                    positionIndexMessage(end, size, "end index")
                } else {
                    "end index ($end) must not be less than start index ($start)"
                }
            )
        }
    }

    /** The message for a position (0..size) out of range. */
    @JvmStatic
    fun positionIndexMessage(index: Int, size: Int, desc: String): String =
        if (index < 0) {
            "$desc ($index) must not be negative"
        } else if (size < 0) {
            "negative size: $size"
        } else {
            "$desc ($index) must not be greater than size ($size)"
        }

    /** The message for an element index (0 until size) out of range. */
    @JvmStatic
    fun indexOutOfBoundsMessage(index: Int, size: Int, desc: String): String =
        if (index < 0) {
            "$desc ($index) must not be negative"
        } else if (size < 0) {
            "negative size: $size"
        } else {
            "$desc ($index) must be less than size ($size)"
        }

    /** Throws NullPointerException when one of the first [count] items is null. */
    @JvmStatic
    fun checkElementsNotNull(count: Int, items: Array<out Any?>): Array<out Any?> {
        for (i in 0 until count) {
            if (items[i] == null) throw NullPointerException("at index $i")
        }
        return items
    }

    /** The points a pack gives, which the points dialog compares with the missing points. */
    @JvmStatic
    fun priceOf(product: com.base.subscribe.bean.ProductEntity): Long = PointAmountFormatter.getPointAmount(product.sku)
}

/** withContext for a hand-written coroutine block that is its own continuation (see [CoroutineLauncher.withDispatcher]). */
suspend fun withContext(context: CoroutineContext, block: Continuation<*>): Any? = CoroutineLauncher.withContext(context, block)

/** The same helpers under the name some callers use. */
typealias AppLauncher = CoroutineLauncher

typealias AppHelpers = CoroutineLauncher

typealias Helpers = CoroutineLauncher

typealias CommonExt = CoroutineLauncher

typealias CoroutineBuilders = CoroutineLauncher

typealias CoroutineHelpers = CoroutineLauncher
