/*
 * Handles the slides input view's voice-input flow, chosen by the action code. Code 0 opens the
 * voice overlay, 1 opens the permission page for RECORD_AUDIO, 2 shows a confirm dialog whose
 * confirm step runs code 1, and any other code writes the recognized text into the editor. Code 0
 * registers code 3 as the overlay's dismiss callback, so closing the overlay appends the voice
 * content to the text saved before it opened.
 */
package unnamed

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputView

class SlidesAsrAction(val inputView: SlidesDocInputView, val action: Int) : () -> Unit {
   fun perform() {
      when (action) {
         0 -> {
            // A pending voiceActive flag is reported once as voice_auth_success, then cleared so
            // it is not reported again.
            if (inputView.voiceActive) {
               Analytics.trackEventWithDefaults("voice_auth_success", null, 0, 4)
               inputView.voiceActive = false
            }

            val voiceView = inputView.voiceView
            // A new overlay is added only when none exists or the current one is not animating, so
            // no second overlay is stacked during a transition.
            if (voiceView == null || !voiceView.isAnimating()) {
               val container = inputView.container
               if (container != null) {
                  // Snapshot taken before the overlay opens; the dismiss branch puts it in front
                  // of the recognized content.
                  inputView.inputText = inputView.currentText()
                  val it = VoiceAsrView(inputView.context, null)
                  // -1 and -1 are MATCH_PARENT for width and height, so the overlay fills the
                  // container.
                  it.setLayoutParams(
                     ViewGroup
                        .LayoutParams(-1, -1)
                  )
                  it.setId(R.id.asrView)
                  inputView.voiceView = it
                  container.addView(it)
                  it.setDismissListener(SlidesAsrAction(inputView, 3))
                  it.setOnActionListener(ActionDispatcher(4, inputView))
                  it.show()
               }
            }
         }
         1 -> {
            val fragment = inputView.fragment
            if (fragment != null) {
               XXPermissions.startPermissionActivity(
                  fragment,
                  "android.permission.RECORD_AUDIO"
               )
            }
         }
         2 -> {
            ConfirmDialogs.showConfirmDialog(
               inputView.context,
               R.string.str_app_ts_record_perm_title,
               R.string.str_app_ts_record_perm_info,
               DismissPopupAction2.DISMISS_POPUP,
               SlidesAsrAction(inputView, 1)
            )
         }
         else -> {
            val builder = StringBuilder().append(inputView.inputText)
            val voiceView = inputView.voiceView
            // Stays empty when there is no overlay or it has no content, so the saved text is
            // restored unchanged.
            var content = ""
            if (voiceView != null) {
               val voiceContent = voiceView.content
               if (voiceContent != null) {
                  content = voiceContent
               }
            }

            val text = builder.append(content).toString()
            val binding = inputView.binding
            (binding.editText as AppCompatEditText).setText(text)
            (binding.editText as AppCompatEditText).setSelection(text.length)
         }
      }
   }

   override fun invoke() {
      this.perform()
   }
}
