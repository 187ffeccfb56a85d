package unnamed

import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet

// Moved out of GlobalLayoutListener2: kind 1, which no file constructs (SlidesChatSheet registers
// its own layout listener); it calls SlidesChatSheet.adjustForKeyboard, which is private to the
// sheet. Kept here unchanged, out of the build.
object GlobalLayoutListener2Unwired {

    fun onGlobalLayout(kind: Int, target: Any) {
        when (kind) {
            1 -> {
                val sheet = target as SlidesChatSheet
                sheet.adjustForKeyboard()
            }
        }
    }
}
