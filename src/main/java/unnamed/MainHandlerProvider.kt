/*
 * Shared lambdas: one builds a new main-looper Handler on each call; two do nothing.
 */
package unnamed

import android.os.Handler
import android.os.Looper

val mainHandler: () -> Handler = { Handler(Looper.getMainLooper()) }
val unitFirst: () -> Unit = {}
val unitSecond: () -> Unit = {}
