package unnamed

import androidx.activity.OnBackPressedCallback

// Moved out of BackPressCallback: kind 5, which no file constructs; it names ChatFragment and its
// pageController(), which no file holds. Kept here unchanged, out of the build.
object BackPressCallbackUnwired {

    class Callback(val type: Int, val target: Any) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when (type) {
            5 -> {
                val fragment = target as ChatFragment
                fragment.pageController().handleBack()
            }
            }
        }
    }
}
