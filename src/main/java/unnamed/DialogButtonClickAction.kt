package unnamed

import android.view.View

/**
 * Routes each dialog button to its action and closes the popup first.
 */
class DialogButtonClickAction(private val popup: ImageChoicePopup, private val kind: Int) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // The popup is dismissed even when no onChoice callback is set.
        popup.dismiss()
        popup.onChoice?.let {
            // kind 0 reports 1, kind 1 reports 2, and any other kind reports 3.
            when (kind) {
                0 -> {
                    it(1)
                }

                1 -> {
                    it(2)
                }

                else -> {
                    it(3)
                }
            }
        }
    }
}
