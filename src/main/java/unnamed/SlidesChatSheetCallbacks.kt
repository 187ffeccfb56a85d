/*
 * Routes slides chat sheet callbacks by index: index 0 dispatches a think toggle for a round, any
 * other index runs the proceed action once sending is allowed and the repository is ready.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet

private class SlidesChatSheetCallbacks(
    private val sheet: SlidesChatSheet,
    private val index: Int,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (index) {
            0 -> {
                // These casts throw ClassCastException if the caller passes other types.
                val roundKey = p1 as String
                p2 as Boolean
                p3 as ThinkPhase
                sheet.getViewModel().chat.dispatch(ToggleThink(roundKey, p2 as Boolean, p3 as ThinkPhase))
            }

            else -> {
                val onProceed = p3 as () -> Unit
                val sendResult = sheet.getViewModel().chat.store.state.value
                val error = (sendResult as SlidesChatState).isSendBlocked()
                // When sending is blocked a notice is shown and onProceed is skipped.
                if (error) {
                    AppPrefs.showSendBlocked("talkpop")
                    return
                }
                if (!AppPrefs.canProceed()) {
                    return
                }
                if (sheet.getViewModel().chat.repository.ensureReady(sheet.requireContext())) {
                    (onProceed as () -> Unit).invoke()
                }
                return
            }
        }
    }
}
