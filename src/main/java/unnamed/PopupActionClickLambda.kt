/*
 * Runs one action of a chat message popup, chosen by caseId. Case 1 copies the text. Case 0 opens
 * a share sheet for the message. Any other value loads the message back into the session's input
 * box together with its files.
 */
package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.agent.share.AgentShareFragment

import kotlin.text.isNotBlank

class PopupActionClickLambda(
    private val popup: ChatMessageActionPopup,
    private val caseId: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (caseId) {
            1 -> {
                // Blank text does nothing, and the popup stays open.
                if (popup.content.isNotBlank()) {
                    ClipboardHelper.copyText(popup.context, popup.content)
                    ToastUtil.showResource(R.string.string_copy_suc)
                    popup.dismiss()
                }
            }

            0 -> {
                // The popup closes before the callback is checked, so it closes even when no
                // callback is set.
                popup.dismiss()                   // 先关闭 PopupWindow
                popup.callback?.let { cb ->
                    val content = popup.chatEntity
                    val binder = cb.binder
                    val af = AgentShareFragment().apply { shareHelper = content }
                    // The share fragment goes into the child fragment manager of the callback's
                    // fragment, with an empty tag.
                    af.show(binder.fragment.childFragmentManager, "")
                }
            }

            else -> {
                popup.dismiss()
                popup.callback?.let { cb ->
                    val content = popup.chatEntity
                    val files = content.files
                    val sessionFragment = cb.binder
                    // 填充文件区
                    if (files != null) {
                        val homeFiles: ArrayList<HomeFileBean> = HomeFileBean.askFilesToHomeFiles(files)
                        if (homeFiles.isNotEmpty()) {
                            val fileSelToUse = sessionFragment.getFileSelection()
                            fileSelToUse?.let { sel ->
                                // 清空并追加
                                sel.clearFiles()
                                val rv = sessionFragment.getBinding().selectFiles as RecyclerView
                                // With no adapter attached yet, the files are added to the
                                // selection's list and the selection becomes the adapter.
                                // Otherwise appendFiles adds them to the list already shown.
                                if (rv.adapter == null) {
                                    sel.files.addAll(homeFiles)
                                    rv.adapter = sel
                                } else {
                                    sel.appendFiles(homeFiles)
                                }
                            }
                        }
                    }

                    // 填充输入框文本
                    sessionFragment.getBinding().edInput.setText(content.displayText())
                }
            }

        }
    }



}
