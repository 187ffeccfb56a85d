package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import kotlin.coroutines.CoroutineContext

// Names the file sync coroutine (syncHomeFile) uses for types and members the tree holds in
// another form.

/** The upload helper itself (it is an object). */
internal val ClawUploadHelper.instance: ClawUploadHelper get() = this

/** Copies one file, the only one of its batch (index 0), into app storage. */
internal fun ClawUploadHelper.copyUriToLocal(context: Context, bean: HomeFileBean) =
    copyUriToLocal(0, context, bean)

/** Runs [action] on [context] and returns once it is done. */
internal suspend fun CoroutineLauncher.runOn(context: CoroutineContext, action: MarkMessageTerminal) =
    withContext(context) { action() }
