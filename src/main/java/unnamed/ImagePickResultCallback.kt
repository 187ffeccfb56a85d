/*
 * Handles two activity results for HomeFragment2, chosen by kind. Kind 0 takes a result holding
 * CameraImgBean images and turns each one with a non-blank local path into an image HomeFileBean.
 * Target type 1 attaches these to the fragment's file adapter under a 20-file limit. Any other
 * target type replaces the view model's files, uploads them and sends a problem-solving message
 * straight away. Any other kind takes a single Uri and passes it to handlePickedUris.
 */
package unnamed

import android.net.Uri
import android.os.Build

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CameraImgBean
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.ReportShortBean

import java.io.File
import java.util.Locale

class ImagePickResultCallback(
        val host: HomeFragment2,
        val kind: Int
    ) : ActivityResultCallback<Any?> {
        override fun onActivityResult(o: Any?) {
            val outer: HomeFragment2 = host
            when (kind) {
                0 -> {
                val result: ActivityResult = o as ActivityResult
                // Only result code 1 is handled, and every other code is dropped.
                if (result.resultCode != 1) return
                val data = result.data
                // A missing target type counts as 1, the attach path.
                val targetType = data?.getIntExtra("key_target_type", 1)
                val images =
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        data?.getParcelableArrayListExtra("key_images", CameraImgBean::class.java)
                    } else {
                        data?.getParcelableArrayListExtra<CameraImgBean>("key_images")
                    }
                if (images == null) return
                if (targetType != null && targetType == 1) {
                    // A non-blank source becomes the report shortcut name, and a blank one clears
                    // any earlier shortcut.
                    val source = data!!.getStringExtra("key_source") ?: ""
                    if (source.isNotBlank()) {
                        outer.homeChatViewModel.reportShortBean =
                            ReportShortBean().apply { shortcutName = source }
                    } else {
                        outer.homeChatViewModel.reportShortBean = null
                    }
                    if (images.isNotEmpty()) {
                        // Nothing happens when the fragment has no context or no file adapter yet.
                        outer.mContext ?: return
                        val state = outer.fileAdapter ?: return
                        // For example, 18 files already attached leave room for 2, so picking 5
                        // shows the limit toast before the list goes to attachPickedFiles; at 20
                        // or more only the toast is shown.
                        val remainder = 20 - state.files.size
                        if (remainder <= 0) {
                            ToastUtil.show(
                                ChatUtils.getFormattedString(
                                    R.string.str_limit_photo_info,
                                    20
                                )
                            )
                        } else {
                            if (images.size > remainder) {
                                ToastUtil.show(
                                    ChatUtils.getFormattedString(
                                        R.string.str_limit_photo_info,
                                        20
                                    )
                                )
                            }
                            val entities = images.mapNotNull { img ->
                                if (img.localPath.isBlank()) return@mapNotNull null
                                val f = File(img.localPath)
                                HomeFileBean().apply {
                                    type = 1
                                    uri = img.uri
                                    mFileSize = f.length()
                                    mFileType = "image/jpeg".lowercase(Locale.ROOT)
                                    localPath = img.localPath
                                    mFileName = f.name
                                    status = 0
                                }
                            }
                            outer.attachPickedFiles(state, ArrayList(entities))
                        }
                    }
                } else {
                    // This branch always tags the message with the take-photo shortcut, whatever
                    // source extra was sent.
                    outer.homeChatViewModel.reportShortBean =
                        ReportShortBean().apply {
                            shortcutName = ChatUtils.getString(R.string.str_take_photo_solve_problem)
                        }
                    // An empty pick keeps the shortcut tag set above but sends nothing.
                    if (images.isNotEmpty()) {
                        val context = outer.mContext ?: return
                        val vm = outer.homeChatViewModel
                        val entities = images.mapNotNull { img ->
                            if (img.localPath.isBlank()) return@mapNotNull null
                            val f = File(img.localPath)
                            HomeFileBean().apply {
                                type = 1
                                uri = img.uri
                                mFileSize = f.length()
                                mFileType = "image/jpeg".lowercase(Locale.ROOT)
                                localPath = img.localPath
                                mFileName = f.name
                                status = 0
                            }
                        }
                        // files is replaced first, so the upload, file stats and sent message
                        // see only these images.
                        vm.files.clear()
                        vm.files.addAll(entities)
                        vm.sessionCoordinator.uploadAttachments(context, entities)
                        // The message body is fixed text with a fixed business code.
                        val param = mutableMapOf<String, Any>(
                            "content" to ChatUtils.getString(R.string.str_resolve_problem),
                            "businessCode" to "CHAT_WORK_OUT_PROBLEMS"
                        )
                        outer.resetInput()
                        val extra = mutableMapOf<String, Any?>("dialogue_type" to "normal")
                        // Counts from vm.files and the two stored think and refer toggles, both
                        // off by default, are merged into extra and reported once for each chosen
                        // model before sending.
                        val fileStats = ChatExt.buildSendParams(
                            KvStore.getInstance().getBoolean("key_enable_think", false),
                            KvStore.getInstance().getBoolean("key_enable_refer", false),
                            vm.files
                        )
                        ChatExt.fillParams(extra, fileStats)
                        for (bean in vm.chosenModels) {
                            val name = bean.name ?: ""
                            AnalyticsEvents.trackDialogueModelUse(
                                name,
                                fileStats.modelCapability,
                                fileStats.multimodalUse,
                                fileStats.fileQuantity,
                                fileStats.pictureQuantity
                            )
                        }
                        vm.sendMessageWithParams(param, outer.lastMessage, false, extra)
                    }
                }
                return
                }
                else -> {
                    // A null Uri ends here, and any exception from handling the picked file is
                    // dropped.
                    val uri = o as Uri? ?: return
                    try {
                        outer.handlePickedUris(listOf(uri), false)
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }
