/*
 * Starts an activity or an IntentSender for a result without a launcher registered in advance, and
 * hands the ActivityResult to the caller's callback once. Each call registers a new launcher under
 * a random key in the activity's result registry and launches it at once. It then adds a lifecycle
 * observer. The result, or ON_DESTROY if it comes first, unregisters the launcher and removes the
 * observer. The public overloads that take Ref.ObjectRef holders unwrap the shared launcher and
 * observer and pass them on to the private handlers.
 */
package com.tools.pay.common

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tools.pay.utils.Logger
import java.util.UUID
import kotlin.jvm.internal.Ref

object ResultLauncherCreator {

    /**
     * Registers a one-shot launcher; it unregisters itself once a result arrives
     * or when the activity is destroyed.
     */
    fun createActivityResultLauncher(
        activity: Activity,
        intent: Intent?,
        pendingIntent: PendingIntent?,
        callback: (ActivityResult) -> Unit
    ): Boolean {
        // Returns false without launching when the activity has no result registry or when there
        // is nothing to start.
        if (activity !is ComponentActivity || (intent == null && pendingIntent == null)) {
            return false
        }
        // Both variables are declared before the lambdas, so the lambdas capture the variables
        // rather than their current values. They read them when they run, after the assignments
        // below.
        var launcher: ActivityResultLauncher<*>? = null
        var observer: LifecycleEventObserver? = null
        // A pending intent takes precedence when both it and an intent are given.
        if (pendingIntent != null) {
            // Registering straight through the registry, with no lifecycle owner, is not tied to
            // the activity's lifecycle, so unregistering is left to this object. The random key
            // keeps each call's entry separate.
            val intentSenderLauncher = activity.activityResultRegistry.register(
                "activity_rq#${UUID.randomUUID()}",
                ActivityResultContracts.StartIntentSenderForResult(),
                ActivityResultCallback<ActivityResult> { result ->
                    onIntentSenderResult(callback, launcher, observer, activity, result)
                }
            )
            launcher = intentSenderLauncher
            intentSenderLauncher.launch(IntentSenderRequest.Builder(pendingIntent).build())
        } else {
            val activityLauncher = activity.activityResultRegistry.register(
                "activity_rq#${UUID.randomUUID()}",
                ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback<ActivityResult> { result ->
                    onActivityResult(callback, launcher, observer, activity, result)
                }
            )
            launcher = activityLauncher
            // intent is set here: the check above returned when both were null.
            activityLauncher.launch(intent!!)
        }
        // The lambda refers to observer itself. By the time an event arrives, the variable holds
        // this lambda, so it can remove itself.
        observer = LifecycleEventObserver { owner, event ->
            onLifecycleEvent(launcher, observer, activity, owner, event)
        }
        activity.lifecycle.addObserver(observer)
        return true
    }

    private fun onLifecycleEvent(
        launcher: ActivityResultLauncher<*>?,
        observer: LifecycleEventObserver?,
        activity: Activity,
        owner: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Only ON_DESTROY acts, cleaning up a launcher whose result never came; other events are
        // ignored.
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                launcher?.unregister()
                observer?.let {
                    (activity as ComponentActivity).lifecycle.removeObserver(it)
                }
            }
            else -> Unit
        }
    }

    private fun onActivityResult(
        callback: (ActivityResult) -> Unit,
        launcher: ActivityResultLauncher<*>?,
        observer: LifecycleEventObserver?,
        activity: Activity,
        result: ActivityResult
    ) {
        // The callback runs before cleanup. If it throws, the launcher stays registered until
        // ON_DESTROY removes it.
        Logger.d("ActivityResultContracts.StartActivityForResult result=${result} ")
        callback.invoke(result)
        launcher?.unregister()
        observer?.let {
            (activity as ComponentActivity).lifecycle.removeObserver(it)
        }
    }

    private fun onIntentSenderResult(
        callback: (ActivityResult) -> Unit,
        launcher: ActivityResultLauncher<*>?,
        observer: LifecycleEventObserver?,
        activity: Activity,
        result: ActivityResult
    ) {
        Logger.d("ActivityResultContracts.StartIntentSenderForResult result=${result} ")
        callback.invoke(result)
        launcher?.unregister()
        observer?.let {
            (activity as ComponentActivity).lifecycle.removeObserver(it)
        }
    }

    /**
     * The result callbacks in the form the launcher's callback object holds them: the launcher and
     * observer come in their shared holders, and the callback takes the result code.
     */
    fun onActivityResult(
        callback: (code: Int?) -> Unit,
        launcher: Ref.ObjectRef<*>,
        observer: Ref.ObjectRef<*>,
        activity: Activity,
        result: ActivityResult
    ) = onActivityResult({ callback(it.resultCode) }, launcher.element as ActivityResultLauncher<*>?,
        observer.element as LifecycleEventObserver?, activity, result)

    /**
     * Unwraps the holders the same way as the Ref overload above, for the IntentSender path. Each
     * element must be the expected type or null, or the cast throws.
     */
    fun onIntentSenderResult(
        callback: (code: Int?) -> Unit,
        launcher: Ref.ObjectRef<*>,
        observer: Ref.ObjectRef<*>,
        activity: Activity,
        result: ActivityResult
    ) = onIntentSenderResult({ callback(it.resultCode) }, launcher.element as ActivityResultLauncher<*>?,
        observer.element as LifecycleEventObserver?, activity, result)

    /** The form the launcher's lifecycle observer calls: launcher and observer held in refs. */
    fun onLifecycleEvent(
        launcherRef: Ref.ObjectRef<*>,
        observerRef: Ref.ObjectRef<*>,
        activity: Activity,
        owner: LifecycleOwner,
        event: Lifecycle.Event
    ) = onLifecycleEvent(launcherRef.element as ActivityResultLauncher<*>?, observerRef.element as LifecycleEventObserver?, activity, owner, event)
}
