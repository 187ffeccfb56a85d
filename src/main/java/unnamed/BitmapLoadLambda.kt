/*
 * Loads target as a Bitmap through Glide inside a two-argument suspend lambda and returns it, or
 * null when the load throws any Exception; get() blocks the running thread until Glide finishes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import com.bumptech.glide.Glide
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/** 用 Glide 同步加载 [target] 为 Bitmap，失败时返回 null。 */
class BitmapLoadLambda(
    val context: Context,
    val target: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return BitmapLoadLambda(context, target, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Builds a fresh copy through create and runs it at once with a successful Unit result.
        return (create(p1, p2 as Continuation<*>) as BitmapLoadLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        return try {
            // The application context ties the request to the application's lifecycle rather than
            // to that of context.
            Glide.with(this.context.applicationContext)
                .asBitmap()
                .load(target)
                .submit()
                .get()
        } catch (e: Exception) {
            null
        }
    }
}
