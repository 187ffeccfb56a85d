package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.widget.CommInputView

/**
 * [CommInputView.bind] for pages that host the voice panel themselves: when the voice button
 * asks for it, a new full-size voice panel is made and handed to [onVoiceAsrShow] to add to the
 * page, then shown; closing it takes it off the page again.
 */
fun CommInputView.bindFragment(fragment: Fragment, source: String, onVoiceAsrShow: (VoiceAsrView) -> Unit) {
    bind(fragment, source) { show ->
        // A panel that is still animating is left alone rather than opening a second one.
        if (show && voiceAsrView?.isAnimating() != true) {
            val panel = VoiceAsrView(context, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                id = R.id.asrView
            }
            voiceAsrView = panel
            onVoiceAsrShow(panel)
            panel.setDismissListener { (panel.parent as? ViewGroup)?.removeView(panel) }
            panel.show()
        }
    }
}
