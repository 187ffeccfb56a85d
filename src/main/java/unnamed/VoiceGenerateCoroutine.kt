/*
 * Generates a file for a chat message and plays its path; on failure it resets the retry count,
 * sets the voice status view to 0 and toasts.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.VoiceStatusView

internal suspend fun generateVoice(holder: ChatContentViewHolder, messageBean: ChatMessage2) {
    val context = holder.itemView.context
    val file = ExportUseCase.instance.generateVideoFile(context, messageBean)

    if (file != null) {
        val p = file.absolutePath
        ExportPathReporter.instance.play(p)
    } else {
        messageBean.retryCount = 0
        val view: VoiceStatusView? = holder.voiceStatus
        view?.setStatus(0)
        ToastUtil.showResource(R.string.str_generate_speed_faild)
    }
}
