package unnamed

import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.io.Serializable

/** Library internals moved out of [LifecycleEventDispatcher] (its kind 0, androidx MenuHostHelper's own observer): nothing in the app calls them; they need library-internal members no file holds. */
internal fun menuHostLifecycleEvent(helper: Any, state: Serializable, target: Any, owner: LifecycleOwner, event: Lifecycle.Event) {
                // Kind 0 forwards the event to MenuHostHelper with its stored state and provider.
                MenuHostHelper.a(helper as MenuHostHelper, state as Lifecycle.State, target as MenuProvider, owner, event)
}
