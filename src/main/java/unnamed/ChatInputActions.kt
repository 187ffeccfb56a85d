/*
 * Runs one of several chat input steps, chosen by actionType, each time the object is invoked.
 * Steps chain by creating instances with other codes: the voice view's dismiss listener is code
 * 11, the two permission dialogs run codes 1 and 4 to open settings pages, and the picture adapter
 * gets code 6. Prompt text saved on manager when voice input opens is prefixed to the recognized
 * text on dismiss.
 */
package unnamed

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.generate.image.WordGenPicActivity
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.launch

/**
 * 聊天输入区的各项回调动作，按 actionType 分派执行
 */
class ChatInputActions(
    @JvmField val manager: DelayedHost,
    @JvmField val actionType: Int
) : (() -> Any?) {

    /**
     * Codes 7 and 8 return adapters, with 8 possibly returning null; the other branches return
     * Unit. Any code outside 0 to 10, like the 11 used for voice dismiss, falls to the else
     * branch.
     */
    override fun invoke(): Any? {
        return when(actionType) {
            0 -> initializeVoiceRecognition()
            1 -> requestAudioPermission()
            2 -> startVoiceRecognition()
            3 -> checkImagePickerPermissions()
            4 -> launchImagePicker()
            5 -> handleDrawingModeToggle()
            6 -> handleBusinessSelection()
            7 -> initializePictureAdapter()
            8 -> initializeFileAdapter()
            9 -> handleStyleSelection()
            10 -> handleSendImageRequested()
            else -> cleanUpAfterVoiceRecognition()
        }
    }

    /**
     * 打开语音输入视图
     */
    private fun initializeVoiceRecognition() {
        manager.userForbidScroll.set(false)
        // The event is sent once per time the flag is set, because the flag is cleared right
        // after.
        if (manager.waitSpeechAuth) {
            GlobalWatchdog.trackEvent("voice_auth_success", null)
            manager.waitSpeechAuth = false
        }

        // A null view counts as not animating (null != true), so the first open always builds the
        // view; a new view is skipped only while the current one is animating.
        if (manager.voiceInputView?.isAnimating() != true) {
            // A null text is stored as an empty string.
            manager.lastChatContent = manager.binding.etPrompt.text?.toString() ?: ""
            val voiceView = VoiceAsrView(manager.fragment.requireContext(), null).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            manager.voiceInputView = voiceView
            voiceView.id = R.id.asrView
            manager.binding.flVoiceContainer.addView(manager.voiceInputView)
            // Code 11 reaches the else branch, so dismissing the view runs
            // cleanUpAfterVoiceRecognition.
            manager.voiceInputView?.setDismissListener(ChatInputActions(manager, 11))
            manager.voiceInputView?.setOnActionListener(ActionDispatcher(2, manager))
            manager.voiceInputView?.show()
            // Enabled only while the voice view is open; the cleanup step turns it off again.
            manager.dispatcher.isEnabled = true
        }
    }

    /**
     * 跳转到录音权限设置页
     */
    private fun requestAudioPermission() {
        try {
            XXPermissions.startPermissionActivity(manager.fragment.requireActivity(), Permission.RECORD_AUDIO)
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    /**
     * 显示录音权限说明弹窗
     */
    private fun startVoiceRecognition() {
        manager.userForbidScroll.set(false)
        ConfirmDialogs.showConfirmDialog(
            context = manager.fragment.requireContext(),
            title = R.string.str_app_ts_record_perm_title,
            message = R.string.str_app_ts_record_perm_info,
            confirmConfig = PopupDismissAction.DISMISS_POPUP,
            cancelConfig = ChatInputActions(manager, 1)
        )
    }

    /**
     * 权限通过后选择本地图片
     */
    private fun checkImagePickerPermissions() {
        // The log line depends on uploadSendTargetMsg, but the picker opens either way.
        if (manager.uploadSendTargetMsg != null) {
            LogHelper.d(manager.logTag(), "choiceLocalPic onAllGrant")
        }
        DelayedHost.pickImage(manager)
    }

    /**
     * 跳转到图片权限设置页
     */
    private fun launchImagePicker() {
        try {
            var permissions = arrayOf(Permission.READ_MEDIA_IMAGES)
            // TIRAMISU is API 33, so only API 34 and above also request the user-selected visual
            // media permission.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                permissions += Permission.READ_MEDIA_VISUAL_USER_SELECTED
            }
            XXPermissions.startPermissionActivity(manager.fragment, permissions, PageInsetsListener(manager))
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    /**
     * 显示存储权限说明弹窗
     */
    private fun handleDrawingModeToggle() {
        ConfirmDialogs.showConfirmDialog(
            context = manager.fragment.context,
            title = R.string.str_storage_perm_title,
            message = R.string.str_storage_perm_info,
            confirmConfig = PopupDismissAction.DISMISS_POPUP_ALT,
            cancelConfig = ChatInputActions(manager, 4)
        )
    }

    /**
     * 收起键盘
     */
    private fun handleBusinessSelection() {
        manager.hideKeyboard()
    }

    /**
     * 初始化图片列表适配器
     */
    private fun initializePictureAdapter(): PictureAdapter {
        return PictureAdapter(
            manager.fragment.requireActivity(),
            manager.session.chatContents,
            ChatInputActions(manager, 6)
        )
    }

    /**
     * 初始化文件列表适配器，创建失败时返回 null
     */
    private fun initializeFileAdapter(): SharedMediaAdapter? {
        // Any exception during construction yields null instead, so callers must handle a missing
        // adapter.
        return try {
            SharedMediaAdapter(
                context = manager.fragment.requireContext(),
                deleteConfig = HomeItemLambda(manager, 0),
                shareListener = PermissionDialogLambda.unitCallback,
                previewListener = HomeItemLambda(manager, 1),
                downloadListener = BeforeSubmitListener(1, manager),
                showCollect = true,
                showAdd = true,
                showDelete = true
            ).apply {
                maxAddNum = 10
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 刷新模型加载状态
     */
    private fun handleStyleSelection() {
        // Nothing happens while modelsResp is null; an empty model list shows the loading view,
        // and a non-empty one defers to refreshModelState.
        SharedModeWrapper.modelsResp?.let {
            if (it.models.isEmpty()) {
                manager.binding.modelIcon.visibility = View.INVISIBLE
                manager.binding.flModelState.visibility = View.VISIBLE
                manager.binding.ivLoading.visibility = View.VISIBLE
                if (!manager.binding.ivLoading.isAnimating) {
                    manager.binding.ivLoading.playAnimation()
                }
            } else manager.refreshModelState()
        }
    }

    /**
     * 处理发送图片请求
     */
    private fun handleSendImageRequested() {
        // Returns before any tracking or clearing when the fragment has no activity.
        if (manager.fragment.activity == null) return

        // Prompt and URLs are copied out before the input and adapter are cleared below, so the
        // launched task gets the values from before the clear.
        val prompt = manager.binding.etPrompt.text.toString()
        val urlList = ArrayList<String>()
        manager.imageAdapter?.urlList?.let { urlList.addAll(it) }

        // 统计发送次数
        AppLazyHolder.lazyInstance
        // Example: a stored 3 gives times 4, which is saved and sent as x_img_send_4. Once the
        // stored value is 10, times is 11, so nothing is saved or sent again.
        val times = KeyValueStore.getInstance().getInt("key_gen_image_send_times", 0) + 1
        if (times <= 10) {
            KeyValueStore.getInstance().putInt("key_gen_image_send_times", times)
            GlobalWatchdog.trackEventSimple("x_img_send_$times")
        }

        // 埋点
        val prompt_select = WordGenPicActivity.prompt
        if (!prompt_select.isNullOrBlank()) {
            AnalyticsEvents.trackUserUseFunction(prompt_select, WordGenPicActivity.homeChild)
        }

        // 其他埋点
        val selectSource = WordGenPicActivity.prompt ?: "tab"
        // One user_send event per model; none are sent when the response is null or the list is
        // empty.
        SharedModeWrapper.modelsResp?.models?.forEach { wordGenPicModel ->
            val modelName = wordGenPicModel.name
            GlobalWatchdog.reportEvent(
                "user_send",
                mapOf(
                    "type" to "AIimages",
                    "module" to modelName ,
                    "source" to selectSource ,
                ),
                1
            )
        }

        manager.hideKeyboard()
        manager.binding.etPrompt.setText("")
        manager.imageAdapter?.clearFiles()
        manager.binding.picList.visibility = View.GONE
        // The task runs in the fragment's lifecycleScope, so it is cancelled when that lifecycle
        // is destroyed.
        manager.fragment.lifecycleScope.launch(
            block = ImageGenerateTask(prompt, manager, urlList, null)
        )
    }

    /**
     * 语音输入关闭后将识别内容写入输入框
     */
    private fun cleanUpAfterVoiceRecognition() {
        manager.dispatcher.isEnabled = false
        // Example: saved text "Hi " plus recognized "there" gives "Hi there"; with no view, only
        // the saved text is written.
        val content = manager.lastChatContent + (manager.voiceInputView?.getContent() ?: "")
        manager.binding.etPrompt.setText(content)
        manager.binding.etPrompt.setSelection(content.length)
    }
}
