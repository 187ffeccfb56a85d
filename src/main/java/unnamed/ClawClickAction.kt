/*
 * Turns UI callbacks from the workbench fragment into calls on its view model, on singleton
 * managers and on activity launchers, with one instance per action and the integer actionId
 * picking the branch. The untyped invoke(Any?) is the entry point: it casts its argument according
 * to actionId and forwards views to invoke(View), message local ids to invoke(String), chat
 * messages to handleMessage and file beans to handleFile, while ids 14, 15 and 23 are handled
 * inline. The class holds only the fragment and the id; all mutable state lives in the fragment,
 * its view model and the managers. Each id must be registered with the callback kind whose
 * argument type matches its cast, or the cast throws ClassCastException.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawModelBean
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.bean.clawAttachKind
import com.solrodor.kmzs.business.camera.CameraActivity
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import kotlin.jvm.internal.Lambda

/**
 * Click and item callbacks of the Claw workbench page; [actionId] selects which action runs.
 */
class ClawClickAction(val fragment: ClawWorkbenchFragment, val actionId: Int) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Dispatches on actionId first and only then casts o, so the same instance type serves view
     * clicks, list items, menu choices and string callbacks.
     */
    override fun invoke(o: Any?) {
        when (actionId) {
            // Ids 0 to 13 are plain view clicks; invoke(View) sends 13 and any unlisted id to its
            // else branch.
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 -> invoke(o as View)
            14 -> {
                val bean = o as ClawModelBean
                val viewModel = fragment.viewModel
                // A null or blank model id makes the whole pick a no-op, with no dropdown reset
                // and no selection change.
                val id = bean.id?.takeIf { !it.isBlank() }
                if (id != null) {
                    // Read before ClawAgentManager.selectedModel is updated, so it holds the label
                    // of the previous model; it is passed to the callback together with the new
                    // bean.
                    val originalLabel =
                        viewModel.sessionState.value.selectedModel.displayLabel()
                    viewModel.clearModelDropdownParams()
                    val modelId = bean.id
                    if (modelId != null && !modelId.isBlank()) {
                        // The local selection changes at once, whether or not the user is logged
                        // in or the remote switch later succeeds.
                        ClawAgentManager.selectedModel.value = bean
                    }
                    val onSwitched = ClawCallback(3, originalLabel, bean)
                    // When logged out, only the local selection changes and onSwitched is never
                    // run.
                    if (UserSessionManager.isLoggedIn()) {
                        val targetId = id.takeIf { !it.isBlank() }
                        if (targetId != null) {
                            // If the picked id already equals the profile's default model, no task
                            // is launched and the callback runs directly.
                            if (targetId == UserProfileManager.defaultModelState.value) {
                                onSwitched.invoke()
                            } else {
                                // Any earlier load job is cancelled before the field is
                                // overwritten, so loadJob always refers to the most recent switch.
                                UserProfileManager.loadJob?.cancel(null)
                                UserProfileManager.loadJob = CoroutineLauncher.launch(
                                    UserProfileManager.scope, null, null,
                                    SwitchModelTask(targetId, onSwitched, null), 3
                                )
                            }
                        }
                    }
                }
            }
            15 -> {
                // Id 15 is a scroll callback: the scroll button state is refreshed before the next
                // page may be requested.
                fragment.updateScrollButton()
                fragment.maybeLoadNextPage()
            }
            // Ids 16 and 17 save and share a file; id 22 below reaches the preview branch of
            // handleFile.
            16, 17 -> handleFile(o as HomeFileBean)
            18 -> handleMessage(o as ClawChatMessage)
            19, 20, 21 -> invoke(o as String)
            22 -> handleFile(o as HomeFileBean)
            23 -> {
                // The number is a menu choice: 1 opens the gallery, 2 the camera and 3 the
                // document picker; any other value is ignored.
                when ((o as Number).toInt()) {
                    1 -> {
                        // Gallery and camera picks cap the attachment adapter at 20 items, while
                        // documents cap it at 5.
                        fragment.fileAdapter?.maxItemCount = 20
                        val permissions = mutableListOf(
                            PermissionItem("android.permission.READ_MEDIA_IMAGES"),
                            PermissionItem("android.permission.READ_MEDIA_VIDEO")
                        )
                        // Only on API levels above TIRAMISU (34 and later) is the partial-access
                        // permission for user-selected media added to the request.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                            permissions.add(PermissionItem("android.permission.READ_MEDIA_VISUAL_USER_SELECTED"))
                        }
                        PermissionHelper.request(
                            fragment.requireActivity(), permissions,
                            ClawPermissionCallback(fragment, 3), ClawPermissionCallback(fragment, 5),
                            PermissionScene.GALLERY
                        )
                    }
                    2 -> {
                        fragment.fileAdapter?.maxItemCount = 20
                        // The camera may add only the free slots: with 17 files attached,
                        // key_count is 3; with 20 or more, a toast shows instead and nothing is
                        // launched.
                        val remaining = 20 - fragment.viewModel.homeFiles.size
                        if (remaining <= 0) {
                            ToastUtils.show(ResUtils.getString(R.string.str_limit_photo_info, 20))
                        } else {
                            val launcher = fragment.startActivityLauncher
                            // With no registered launcher, the tap does nothing and shows no
                            // message.
                            if (launcher != null) {
                                val intent = Intent(fragment.requireActivity(), CameraActivity::class.java)
                                intent.putExtra("key_target_type", 1)
                                intent.putExtra("key_count", remaining)
                                launcher.launch(intent)
                            }
                        }
                    }
                    3 -> {
                        fragment.fileAdapter?.maxItemCount = 5
                        val mimeTypes = arrayOf(
                            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                            "application/vnd.ms-powerpoint", "application/vnd.ms-excel",
                            "application/epub+zip", "application/msword", "application/pdf",
                            "text/markdown", "text/plain", "audio/mpeg", "audio/wav", "text/html",
                            "text/csv"
                        )
                        // The picker accepts Office, EPUB, PDF, Markdown, plain text, MP3, WAV,
                        // HTML and CSV types; a null launcher makes this a no-op.
                        fragment.openDocumentLauncher?.launch(mimeTypes)
                    }
                    else -> {}
                }
            }
            // Id 24 lands in the else branch of invoke(String), which regenerates the message.
            24 -> invoke(o as String)
            // Ids 25 and up go to handleMessage; 25 restores a user message for editing, and any
            // other id opens the message.
            25 -> handleMessage(o as ClawChatMessage)
            else -> handleMessage(o as ClawChatMessage)
        }
    }

    fun invoke(view: View) {
        when (actionId) {
            0 -> {
                Analytics.trackEvent("voice_button_click")
                fragment.resetMenuState()
                fragment.hideKeyboard()
                fragment.voiceRequested.set(true)
                fragment.backPressedFlag.set(true)
                val permissions = mutableListOf(PermissionItem("android.permission.RECORD_AUDIO"))
                // This check only records that a system prompt is about to appear; any exception
                // is swallowed, so a failed check never blocks the request below.
                try {
                    val context = fragment.requireActivity()
                    if (!XXPermissions.isGrantedPermissions(context, "android.permission.RECORD_AUDIO")) {
                        fragment.audioPermissionAsked = true
                    }
                } catch (e: Exception) {
                }
                // The request is made even when the permission is already granted, leaving the
                // outcome to the two callbacks.
                PermissionHelper.request(
                    fragment.requireActivity(), permissions,
                    ClawPermissionCallback(fragment, 0), ClawPermissionCallback(fragment, 2),
                    PermissionScene.RECORD_AUDIO
                )
            }
            1 -> {
                fragment.resetMenuState()
                fragment.hideKeyboard()
                // One button serves both to send and to stop, and the view model decides which
                // applies.
                fragment.viewModel.submitOrStop()
            }
            2 -> {
                val viewModel = fragment.viewModel
                // A tap is ignored while the agent is being configured or while an earlier refresh
                // job is still active, so refreshes never overlap.
                if (!ClawAgentManager.isConfiguring()) {
                    val job = viewModel.statusRefreshJob
                    if (job == null || !job.isActive) {
                        val snapshot = ClawAgentManager.agentSnapshot.value as ClawAgentSnapshot
                        val canRestart = ClawAgentManager.canRestart()
                        // A restart replaces the refresh only when the manager allows it and an
                        // existing agent is broken or offline; the early return skips the status
                        // refresh.
                        if (canRestart) {
                            val agent = (snapshot as? ClawAgentSnapshot.Exists)?.agent
                            if (agent != null && (agent.isBroken || agent.isOffline)) {
                                viewModel.restartRequested = true
                                ClawAgentManager.startRestart()
                                return
                            }
                        }
                        // The job is stored so that the next tap sees it as active and is ignored.
                        viewModel.statusRefreshJob = CoroutineLauncher.launch(
                            viewModel.viewModelScope, null, null,
                            AgentStatusRefreshTask(viewModel, null), 3
                        )
                    }
                }
            }
            3 -> {
                fragment.viewModel
                PointChargeActivity.start(fragment.requireActivity(), "claw_quota")
            }
            // Ids 4 and 6 both renew, and ids 5 and 9 both open history.
            4 -> ClawWorkbenchFragment.onRenewClick(fragment)
            5 -> ClawWorkbenchFragment.onHistoryClick(fragment)
            6 -> ClawWorkbenchFragment.onRenewClick(fragment)
            7 -> fragment.requireActivity().finish()
            8 -> {
                // Both popups are closed before leaving for settings, and the menu reference is
                // cleared so it is not dismissed twice.
                fragment.dismissModelChipPopup()
                fragment.moreMenuPopup?.dismiss()
                fragment.moreMenuPopup = null
                ClawNavigator.openClawSettings(fragment.requireActivity())
            }
            9 -> ClawWorkbenchFragment.onHistoryClick(fragment)
            10 -> {
                Analytics.trackEvent("claw_session_create")
                val viewModel = fragment.viewModel
                val size = viewModel.messages.size
                val session = viewModel.currentSession.value
                val events = viewModel.uiEvents
                // When nothing exists yet (no session, not sending, no messages), only an
                // empty-session event is emitted and no new session is created.
                if (session == null && !(viewModel.sending.value as Boolean) && size <= 0) {
                    events.tryEmit(SessionEmptyEvent)
                } else {
                    // Generation is stopped and attachments cleared before the reset event and the
                    // new session, so nothing from the old session carries over.
                    viewModel.stopGeneration()
                    viewModel.clearAttachments()
                    events.tryEmit(SessionResetEvent)
                    viewModel.createSession(true)
                }
            }
            11 -> {
                val viewModel = fragment.viewModel
                // Stored in the key-value store so the dismissal outlives the process, and
                // mirrored in the view model for the current screen.
                KvStore.getInstance().putBoolean("workbench_banner_dismissed", true)
                viewModel.bannerDismissed.value = true
            }
            12 -> {
                val binding = fragment.binding
                if (binding != null) {
                    val state = fragment.viewModel.sessionState.value
                    // The chip does nothing while models load, after a load error or when the list
                    // is empty.
                    if (!state.chatModelLoading && !state.chatModelError && !state.models.isEmpty()) {
                        val popup = fragment.modelChipPopup
                        // A second tap on the chip closes the open popup rather than opening
                        // another.
                        if (popup != null && popup.isShowing) {
                            fragment.dismissModelChipPopup()
                        } else {
                            val root = binding.clRoot
                            val rootWindowInsets = ViewCompat.getRootWindowInsets(root)
                            if (rootWindowInsets != null && rootWindowInsets.isVisible(WindowInsetsCompat.Type.ime())) {
                                // Hide the keyboard first and open the popup once the layout has settled
                                fragment.resetMenuState()
                                fragment.pendingFlag.set(true)
                                binding.etInput.clearFocus()
                                val window = fragment.requireActivity().window
                                WindowCompat.getInsetsController(window, window.decorView)
                                    .hide(WindowInsetsCompat.Type.ime())
                                // Posting to clRoot delays the popup until after the next
                                // layout pass, once the keyboard has started to hide.
                                binding.clRoot.post(ViewInsetsRunnable(fragment, binding, 1))
                            } else {
                                // When the keyboard is hidden, or insets are not yet available,
                                // the popup opens at once.
                                fragment.showModelChipPopup(binding)
                            }
                        }
                    }
                }
            }
            else -> {
                fragment.viewModel
                // Id 13 and any unlisted id launch ClawAgentTask(2) on the manager scope, but only
                // for a logged-in user.
                if (UserSessionManager.isLoggedIn()) {
                    CoroutineLauncher.launch(ClawAgentManager.scope, null, null, ClawAgentTask(2, null), 3)
                }
            }
        }
    }

    fun invoke(localId: String) {
        when (actionId) {
            19 -> {
                val viewModel = fragment.viewModel
                val message = viewModel.findMessageByLocalId(localId)
                // Messages without a vote id cannot be voted on, and a tap on them is ignored.
                if (message != null && message.voteMessageId() != null) {
                    val vote = message.vote
                    val status = VoteStatus.UP
                    // Up-voting toggles: an UP vote becomes UNKNOWN, and DOWN or UNKNOWN becomes
                    // UP.
                    viewModel.voteMessage(localId, if (vote == status) VoteStatus.UNKNOWN else status)
                }
            }
            20 -> {
                val viewModel = fragment.viewModel
                val message = viewModel.findMessageByLocalId(localId)
                if (message != null) {
                    val voteMessageId = message.voteMessageId()
                    if (voteMessageId != null) {
                        // A second down-vote tap clears the vote; otherwise voteMessage is not
                        // called here, and an event with the local id, vote id and feedback
                        // context is emitted instead.
                        if (message.vote == VoteStatus.DOWN) {
                            viewModel.voteMessage(localId, VoteStatus.UNKNOWN)
                        } else {
                            viewModel.uiEvents.tryEmit(
                                DownVoteFeedbackEvent(localId, voteMessageId, viewModel.buildFeedbackContext(message))
                            )
                        }
                    }
                }
            }
            21 -> {
                val viewModel = fragment.viewModel
                // Id 21 retries and the else branch regenerates; only the regenerate call passes
                // the extra true flag.
                viewModel.resendMessage(localId, mode = RetryResendMode)
            }
            else -> {
                val viewModel = fragment.viewModel
                viewModel.resendMessage(localId, true, mode = RegenerateResendMode)
            }
        }
    }

    fun handleMessage(message: ClawChatMessage) {
        when (actionId) {
            18 -> ClawWorkbenchFragment.onMessageClick(fragment, message)
            25 -> {
                val viewModel = fragment.viewModel
                // Non-user messages are ignored under id 25.
                if (message.role == ClawChatMessage.Role.USER) {
                    // A user message can be pulled back for editing only while its session has no
                    // running reply.
                    val runtime = viewModel.activeReply.value
                    if (runtime == null) {
                        // Put the user message back into the input so it can be edited and resent
                        viewModel.setInputText(AttachmentUtils.splitAttachments(message.text).first as String)
                        // Running downloads and each pending file's job are cancelled before the
                        // list is cleared, so no earlier job keeps working on removed beans.
                        viewModel.downloadJob?.cancel(null)
                        val pending = viewModel.homeFiles
                        for (bean in pending) {
                            val job = bean.mJob
                            if (job != null) {
                                job.cancel(null)
                            }
                        }
                        pending.clear()
                        viewModel.isEditingResend = true
                        // A message without a server id is edited under an empty id.
                        viewModel.editingMessageId = message.serverMessageId ?: ""
                        // The content type follows the original message's files, even if every
                        // file is later dropped for having no source.
                        viewModel.editingContentType = if (!message.files.isEmpty()) "attachment" else "text"
                        val copies = ArrayList<HomeFileBean>()
                        for (bean in message.files) {
                            val file = ClawFileCache.existingLocalFile(bean)
                            val url = bean.presignUrl?.trim() ?: ""
                            val copy: HomeFileBean?
                            if (file == null && url.isBlank()) {
                                copy = null
                            } else {
                                copy = HomeFileBean()
                                copy.mFileName = bean.mFileName
                                copy.presignUrl = bean.presignUrl
                                copy.mFileSize = bean.mFileSize
                                copy.durationMs = bean.durationMs
                                copy.type = bean.type
                                copy.mFileType = bean.mFileType
                                // Copies are marked with status 1, the only status that handleFile
                                // acts on.
                                copy.status = 1
                                // An empty localPath marks a copy that must still be downloaded.
                                copy.localPath = file?.absolutePath ?: ""
                            }
                            if (copy != null) {
                                copies.add(copy)
                            }
                        }
                        pending.addAll(copies)
                        // The version counter is raised before listeners are told that the files
                        // changed.
                        viewModel.attachmentVersion++
                        viewModel.onFilesChanged()
                        // Files without a local copy are fetched again from their remote URL
                        val remoteFiles = ArrayList<HomeFileBean>()
                        // Copies with a URL but no cached file are collected for download; with
                        // two such copies and one cached copy, only the two are fetched.
                        for (bean in copies) {
                            if (ClawFileCache.existingLocalFile(bean) == null) {
                                val url = bean.presignUrl
                                if (url != null && !url.isBlank()) {
                                    remoteFiles.add(bean)
                                }
                            }
                        }
                        // No download job starts when every restored file is already local.
                        if (!remoteFiles.isEmpty()) {
                            viewModel.downloadJob = CoroutineLauncher.launch(
                                viewModel.viewModelScope, null, null,
                                DownloadAttachmentsTask(viewModel, remoteFiles, null), 3
                            )
                        }
                    }
                }
            }
            else -> ClawWorkbenchFragment.onMessageClick(fragment, message)
        }
    }

    /**
     * Id 16 saves, 17 shares and any other id previews or opens; every branch ignores beans whose
     * status is not 1.
     */
    fun handleFile(bean: HomeFileBean) {
        val helper = FilePreviewHelper
        when (actionId) {
            16 -> {
                if (bean.status == 1) {
                    // Media is saved directly; other files first ask for storage permission, and
                    // ClawCallback(2, fragment, bean) is passed as its callback.
                    if (bean.clawAttachKind().isMedia()) {
                        helper.saveMedia(
                            fragment.requireActivity(), fragment.requireActivity().lifecycleScope,
                            bean, fragment.previewCallback()
                        )
                    } else {
                        val onGranted = ClawCallback(2, fragment, bean)
                        FilePreviewHelper.requestStoragePermission(
                            fragment.requireActivity(), R.string.str_storage_save_file_title,
                            R.string.str_storage_save_file_info, R.string.str_permission_save_file_tag,
                            R.string.str_permission_save_file_info, onGranted
                        )
                    }
                }
            }
            17 -> {
                val viewModel = fragment.viewModel
                if (bean.status == 1) {
                    // Sharing runs as a file task in the view model, not on the fragment.
                    viewModel.runFileTask(FileShareTask(bean, viewModel, null))
                }
            }
            else -> {
                if (bean.status == 1) {
                    if (bean.clawAttachKind().isMedia()) {
                        // Media opens in the preview helper, tied to the activity's lifecycle
                        // scope; other file kinds are opened through a view-model file task.
                        helper.previewMedia(
                            fragment.requireActivity(), fragment.requireActivity().lifecycleScope,
                            bean, fragment.previewCallback()
                        )
                    } else {
                        val viewModel = fragment.viewModel
                        if (bean.status == 1) {
                            viewModel.runFileTask(FileOpenTask(bean, viewModel, null))
                        }
                    }
                }
            }
        }
    }
}
