/*
 * After a 150 ms pause, acts on the host's getMaxChatHeight value: 3 adds a translate shortcut, 4
 * adds a writing shortcut, 5 and 6 open the camera with different arguments, and any other value
 * does nothing. It then slides the host container from the view's height to 0 over 400 ms and
 * keeps the animator in bubbleAnimator.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.Shortcut

class ShortcutSlideCoroutine(private val host: HomeFragment2, private val view: View) {
    suspend fun run() {
        Coroutines.delay(150L)

        if (HomeFragment2.getMaxChatHeight(host) == 3) {
            host.addShortcutView(
                Shortcut(
                    Shortcut.Type.TRANSLATE,
                    R.drawable.ic_translate,
                    StringResources.getString3(R.string.str_translate),
                    false,
                    false
                )
            )
        } else if (HomeFragment2.getMaxChatHeight(host) == 4) {
            host.addShortcutView(
                Shortcut(
                    Shortcut.Type.WRITE,
                    R.drawable.ic_write,
                    StringResources.getString3(R.string.str_writing_for_me),
                    false,
                    false
                )
            )
        } else if (HomeFragment2.getMaxChatHeight(host) == 5) {
            host.openCamera(2, "")
        } else if (HomeFragment2.getMaxChatHeight(host) == 6) {
            host.openCamera(1, StringResources.getString3(R.string.str_take_photo_recognize_pic))
        }

        // Example: for a 120 px view, the container starts 120 px down and moves up to a
        // translation of 0.
        val animator = ObjectAnimator.ofFloat(
            host.viewBinding.container,
            "translationY",
            view.height.toFloat(),
            0f
        ).apply {
            duration = 400
            addUpdateListener(ShortcutAnimUpdateListener(0, host))
            addListener(MultiAnimatorListener(3, host))
        }
        animator.start()
        host.bubbleAnimator = animator
    }
}
