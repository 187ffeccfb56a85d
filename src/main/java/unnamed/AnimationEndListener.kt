/*
 * Chooses one of three end-of-animation actions from the kind given at construction. The untyped
 * arg is cast to the type that kind expects only when the animation ends, so a mismatched kind and
 * arg fails at that moment, not when the listener is created.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 通用 onAnimationEnd 包装：
 * - 模式 0：finish 当前 activity 并 overridePendingTransition(0, 0)。
 * - 模式 1：SmartRefreshLayout 动画结束后收敛状态；duration 为 0 的回调忽略。
 * - 其余：[tK0] 持有的 SmartRefreshLayout 动画结束后复位状态；duration 为 0 的回调忽略。
 */
internal class AnimationEndListener(
    private val kind: Int,
    private val arg: Any,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if arg is not a ClawSettingsActivity2.
                val act = arg as ClawSettingsActivity2
                act.getActivity().finish()
                // Called after finish() so that passing 0 and 0 suppresses the closing transition
                // animation.
                act.getActivity().overridePendingTransition(0, 0)
            }
            1 -> {
                // A null animator is still treated as a real end; only a non-null animator with
                // zero duration is skipped.
                if (animation == null || animation.duration != 0L) {
                    val rl = arg as SmartRefreshLayout
                    rl.J0 = null
                    // The o(Yr0.h) branch runs only when b is 0, A0 is not Yr0.h and neither flag
                    // e nor d is set. Otherwise setViceState runs only when A0 differs from B0, so
                    // nothing is set when they already match.
                    if (rl.b == 0 && rl.A0 != Yr0.h &&
                        !rl.A0.e && !rl.A0.d) {
                        rl.o(Yr0.h)
                    } else if (rl.A0 != rl.B0) {
                        rl.setViceState(rl.A0)
                    }
                }
            }
            else -> {
                if (animation == null || animation.duration != 0L) {
                    val rv = arg as tK0
                    val marquee = rv.b
                    marquee.e.F0 = false
                    if (marquee.c) {
                        marquee.e.q(true)
                    }
                    // This check runs after the optional q(true) call, so it sees any state change
                    // that call made.
                    if (rv.b.e.A0 == Yr0.w) {
                        rv.b.e.o(Yr0.h)
                    }
                }
            }
        }
    }
}
