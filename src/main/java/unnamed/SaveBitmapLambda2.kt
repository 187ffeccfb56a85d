/*
 * Suspend block that saves a bitmap to the given path through MediaStoreHelper.saveBitmap and
 * returns that call's result, or null when the call throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import android.content.Context
import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class SaveBitmapLambda2(
    val bitmap: Bitmap,
    val saveContext: Context?,
    val path: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SaveBitmapLambda2(bitmap, saveContext, path, completion as Continuation<Any?>).also { it.scope = value }
    override fun invoke(arg1: Any?, arg2: Any?): Any? = (create(arg1, arg2 as Continuation<*>) as SaveBitmapLambda2).invokeSuspend(Result.success(Unit))
    /**
     * A null saveContext makes the !! throw, and runCatching also turns that into a null result.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? = runCatching { MediaStoreHelper.saveBitmap(bitmap, saveContext!!, path) }.getOrNull()
}

/** The same save block under the name the mermaid card's save uses. */
typealias BitmapSaveCoroutine = SaveBitmapLambda2
