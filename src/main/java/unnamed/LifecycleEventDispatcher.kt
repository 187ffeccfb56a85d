/*
 * Forwards every lifecycle event of the observed owner to ResultLauncherCreator.onLifecycleEvent,
 * along with the two Ref.ObjectRef holders and the Activity it was built with. The kind field
 * selects no other branch.
 */
package unnamed

import android.app.Activity
import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tools.pay.common.ResultLauncherCreator
import java.io.Serializable
import kotlin.jvm.internal.Ref

class LifecycleEventDispatcher(
    private val helper: Any,
    private val state: Serializable,
    private val target: Any,
    private val kind: Int,
) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            else -> {
                // The constructor accepts Any and Serializable. If other types are passed, the
                // first event throws a ClassCastException here.
                ResultLauncherCreator.onLifecycleEvent(
                    helper as Ref.ObjectRef<*>,
                    state as Ref.ObjectRef<*>,
                    target as Activity,
                    owner,
                    event,
                )
            }
        }
    }
}
