/*
 * Acts as a view click callback for a file card. A click does nothing unless the action is enabled
 * and the file status is 1, and unsupported kinds only show a toast. Media kinds go to the
 * optional media callback, audio files play from a cached local copy or the presigned URL, and all
 * other files go to onOtherClick.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawAttachKind
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.isAudioFile
import com.solrodor.kmzs.business.claw.ClawAudioPlayActivity

/**
 * 文件卡片点击：按状态 + 文件类型分发到对应动作。
 */
internal class ClawFileClickAction(
    private val enabled: Boolean,
    private val bean: HomeFileBean,
    private val kind: ClawAttachKind,
    private val onMediaClick: ((HomeFileBean) -> Unit)?,
    private val host: ClawFileCardBinding,
    private val onOtherClick: (HomeFileBean) -> Unit,
) : (View) -> Unit {

    override fun invoke(v: View) {
        if (!enabled) return
        if (bean.status != 1) return
        if (!kind.isSupported()) {
            ToastUtil.showResource(R.string.str_claw_file_unsupported)
            return
        }
        when {
            // Media is checked before audio, so a media kind wins even when the bean is also an
            // audio file; a null callback drops the click.
            kind.isMedia() -> onMediaClick?.invoke(bean)
            bean.isAudioFile() -> {
                // The activity is started with the context of the card's root layout.
                val ctx = host.getConstraintRootLayout().context
                if (bean.status != 1 || !bean.isAudioFile()) return
                val localPath = ClawFileCache.existingLocalFile(bean)?.absolutePath
                // A cached local file is preferred over presignUrl; with neither, the path is
                // empty and playback is not started.
                val playPath = localPath ?: bean.presignUrl ?: ""
                if (playPath.isNotBlank()) {
                    ClawAudioPlayActivity.startAudioPlay(ctx, playPath, bean.mFileName, null)
                }
            }
            else -> onOtherClick(bean)
        }
    }
}
