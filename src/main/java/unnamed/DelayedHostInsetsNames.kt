package unnamed

import android.view.View
import eightbitlab.com.blurview.BlurView

// The home image page (DelayedHost) under the names its insets listener (PageInsetsListener) reads.

/** The page's view binding. */
val DelayedHost.binding: FragmentBinding get() = binding()

/** The page's attached-files adapter. */
val DelayedHost.homeFileAdapter: HomeFileAdapter? get() = fileAdapter()

/** Opens the image picker for the input (after the storage permission was granted). */
fun DelayedHost.pickImage() = DelayedHost.pickImage(this)

/** The area behind the input that gets the panel background while the keyboard is up. */
val FragmentBinding.bottomPanel: View get() = imeTouchArea

/** The input box, whose blur stands for the option area shown while the keyboard is down. */
val FragmentBinding.optionBar: BlurView get() = inputAreaBox

/** Turns the input box's blur on (keyboard down, options shown) or off. */
fun BlurView.setOptionsVisible(visible: Boolean) {
    b(visible)
}
