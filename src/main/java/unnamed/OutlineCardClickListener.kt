/*
 * One click listener class serves an outline card's buttons; the action code picks which card
 * callback runs, and a null callback is skipped.
 */
package unnamed

import android.view.View

import com.solrodor.kmzs.business.slides.ui.chat.widget.SlidesOutlineCardView

    class OutlineCardClickListener(
        val cardView: SlidesOutlineCardView,
        val action: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    // Code 0 regenerates only while the card is in the failed state; in any other
                    // state the click does nothing.
                    if (cardView.state == OutlineState.FAILED) {
                        cardView.onRegenerate?.invoke()
                    }
                }
                1 -> cardView.onEdit?.invoke()
                else -> cardView.onGenerate?.invoke()
            }
        }
    }
