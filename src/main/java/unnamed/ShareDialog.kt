/*
 * Runs a bottom-sheet share dialog for a chat conversation. It inflates the sheet's views, sizes
 * the sheet to 90% of the screen height, and fills a list with the conversation that holds the
 * shared message. The user picks rows through each ChatMessage2's finished flag in the shared
 * chatContents list, which every selection-based method reads. On resume the order is
 * loadChatContents, then fillChatContents, then setupRecyclerView. Sharing either posts the
 * selection to get a link, or goes through a permission request into submitShare, which builds a
 * picture directly or first loads diagram and attachment images into codeMap and imageMap.
 */
package unnamed

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.ShareRequestBean
import com.solrodor.kmzs.business.home.share.ShareFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.commonmark.node.FencedCodeBlock
import java.util.Locale
import java.util.concurrent.Executors

open class ShareDialog : BottomSheetDialogController() {
    /**
     * Set only by inflateBinding; every view access goes through it with ?., so those calls do
     * nothing while it is null.
     */
    var binding: CheckBoxHolder? = null
    /**
     * Created once in setupRecyclerView over the same chatContents list, so later selection
     * changes show up after a notify without building a new adapter.
     */
    var adapter: TimelineViewHolderAdapter? = null
    /**
     * Filled at most once by fillChatContents; getSelectedChats, buildShareRequest and both image
     * loaders filter this list by each row's finished flag.
     */
    val chatContents: ArrayList<ChatMessage2> = ArrayList()

    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    internal val mainHandler = Handler(Looper.getMainLooper())
    var loadingDialog: LoadingDialog? = null

    /**
     * Diagram images keyed by the string hash of their code text; assigned in submitShare and
     * passed to ChatAdapter as botAvatars in createAdapter.
     */
    var codeMap: Map<String, MermaidShareImage>? = null
    /**
     * Attachment images from loadAttachmentImages; assigned in submitShare and passed to
     * ChatAdapter as userAvatars.
     */
    var imageMap: Map<String, String>? = null

    companion object {
        /**
         * Walks the tree depth-first and gives every RecyclerView with a non-zero width and height
         * a fresh measure and layout pass at its current size and bounds. A RecyclerView of zero
         * size skips the pass, but its children are still visited.
         */
        fun layoutViewTree(view: View) {
            if (view is RecyclerView) {
                if (view.width > 0 && view.height > 0) {
                    view.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            view.width,
                            View.MeasureSpec.EXACTLY
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            view.height,
                            View.MeasureSpec.EXACTLY
                        )
                    )

                    view.layout(
                        view.left,
                        view.top,
                        view.right,
                        view.bottom
                    )
                }
            }

            // A RecyclerView is itself a ViewGroup, so recursion also reaches its children after
            // it has been re-laid out.
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    layoutViewTree(view.getChildAt(i))
                }
            }
        }
    }

    /**
     * Inflates the share layout without attaching it to the parent, then looks up each required
     * view. A missing id throws at once with that id's resource name, and a root that is not a
     * FrameLayout fails the cast.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): ViewBinding {
        val root = inflater.inflate(
            R.layout.fragment_dialog_share,
            parent,
            false
        )

        // Returns Nothing, so each elvis branch type-checks and every lookup result below is
        // non-null.
        fun missingView(id: Int): Nothing {
            val resourceName = root.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        val bottomArea = ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.bottomArea)
            ?: missingView(R.id.bottomArea)
        val bottomLine = ViewBindings.findChildViewById<Guideline>(root, R.id.bottom_line)
            ?: missingView(R.id.bottom_line)
        val cbWebOrNet = ViewBindings.findChildViewById<AppCompatCheckBox>(root, R.id.cbWebOrNet)
            ?: missingView(R.id.cbWebOrNet)
        val container = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.container)
            ?: missingView(R.id.container)
        val horizontalMode = ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.horizontalMode)
            ?: missingView(R.id.horizontalMode)
        val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iv_close)
            ?: missingView(R.id.iv_close)
        val picShareArea = ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.picShareArea)
            ?: missingView(R.id.picShareArea)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.recyclerView)
            ?: missingView(R.id.recyclerView)
        val shareLink = ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.shareLink)
            ?: missingView(R.id.shareLink)
        val sharePic = ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.sharePic)
            ?: missingView(R.id.sharePic)
        val sharePicGap = ViewBindings.findChildViewById<View>(root, R.id.sharePicGap)
            ?: missingView(R.id.sharePicGap)
        val tvSelectAll = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvSelectAll)
            ?: missingView(R.id.tvSelectAll)
        val tvShareLink = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvShareLink)
            ?: missingView(R.id.tvShareLink)
        val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_title)
            ?: missingView(R.id.tv_title)
        val verticalMode = ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.verticalMode)
            ?: missingView(R.id.verticalMode)

        val binding = CheckBoxHolder(
            root as FrameLayout,
            bottomArea,
            bottomLine,
            cbWebOrNet,
            container,
            horizontalMode,
            ivClose,
            picShareArea,
            recyclerView,
            shareLink,
            sharePic,
            sharePicGap,
            tvSelectAll,
            tvShareLink,
            tvTitle,
            verticalMode
        )

        // Kept on the controller because all other methods reach the views only through this
        // field.
        this.binding = binding
        return binding
    }

    /**
     * Turns light status-bar icons off, then makes the window full-size with a transparent
     * background and 0.4 dim. It fixes the sheet height at 90% of the display height.
     */
    override fun setDialog(
        owner: LifecycleOwner,
        dialog: Dialog
    ) {
        super.setDialog(owner, dialog)

        StatusBarUtils.setLightStatusBars(
            fragment.requireActivity(),
            false
        )

        (dialog as? BottomSheetDialog)?.apply {
            window?.setBackgroundDrawable(
                ChatUtils.getDrawable2(
                    R.drawable.bg_transparent
                )
            )

            window?.setDimAmount(0.4f)

            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            val screenHeight =
                Resources.getSystem()
                    .displayMetrics
                    .heightPixels

            // For example, a 2400 px display height gives a target of 2160 px.
            val targetHeight =
                (screenHeight * 0.9).toInt()

            // Peek and max height are the same value and the state is set to expanded, so the
            // sheet opens at exactly the target height.
            behavior.peekHeight = targetHeight
            behavior.maxHeight = targetHeight
            behavior.state =
                BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Reads back the peek height that setDialog stored (90% of the screen) and gives it to the
     * container, so the content fills the sheet. Then it reloads the list on each resume.
     */
    override fun onResume(owner: LifecycleOwner) {
        (dialog as? BottomSheetDialog)?.let { bottomSheetDialog ->
            val targetHeight =
                bottomSheetDialog.behavior.peekHeight

            // The container's layout params are treated as MarginLayoutParams; only the height is
            // changed, and the margins are kept.
            binding?.container?.let { container ->
                container.layoutParams =
                    (container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height = targetHeight
                    }
            }
        }

        loadChatContents()
    }

    /** The header and bottom-bar buttons; set once the sheet's views exist. */
    override fun initView(owner: LifecycleOwner) {
        binding?.ivClose?.apply {
            setDebouncedClickListener {
                // Dismissal allows state loss, so closing still works after the host's state has
                // been saved.
                fragment.dismissAllowingStateLoss()
            }
        }

        binding?.tvSelectAll?.apply {
            setDebouncedClickListener {
                // finished is the row's share-selection flag.
                chatContents.forEach { chatMessage ->
                    chatMessage.finished = true
                }
                // Every row is now selected, so the whole list is redrawn rather than single
                // items.
                adapter?.notifyDataSetChanged()
            }
        }

        binding?.shareLink?.apply {
            setDebouncedClickListener {
                // Runs in the fragment's lifecycle scope; a null URL (failed or unsuccessful
                // request) opens no share sheet.
                fragment.lifecycleScope.launch {
                    requestShareUrl()?.let { shareLinkOut(it) }
                }
            }
        }

        binding?.sharePic?.apply {
            setDebouncedClickListener {
                // Only slides the picture-share panel into view; the picture itself is started
                // from the vertical or horizontal buttons.
                animatePanels()
            }
        }

        binding?.verticalMode?.apply {
            setDebouncedClickListener {
                // The flag passes through the permission grant into submitShare, where true can
                // lead to image preloading and false builds the poster directly.
                requestStoragePermission(true)
            }
        }

        binding?.horizontalMode?.apply {
            setDebouncedClickListener {
                requestStoragePermission(false)
            }
        }
    }

    /**
     * Gives ChatAdapter a mutable copy of only the selected rows, so later selection changes do
     * not alter the list it shows. The checkbox state becomes showShare.
     */
    open fun createAdapter(): RecyclerView.Adapter<*> {
        val listItem = getSelectedChats()

        val decode =
            binding?.cbWebOrNet?.isChecked ?: false

        return ChatAdapter(
            showShare = decode,
            chatContents = listItem.toMutableList(),
            userAvatars = imageMap,
            botAvatars = codeMap
        )
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Keeps chatContents order; the result is empty when nothing is selected.
     */
    fun getSelectedChats(): List<ChatMessage2> =
        chatContents.filter { it.finished }.toMutableList()

    /**
     * Safe to call on each resume: the adapter is reused, the decoration is added only to a list
     * that has none, and the layout manager is replaced. After that the shared message is scrolled
     * to the top with zero offset.
     */
    open fun setupRecyclerView() {
        if (adapter == null) {
            adapter = TimelineViewHolderAdapter(
                chatContents,
                null
            )
        }

        // Built on every call, but attached only by the check below, so spacing does not pile up
        // across resumes.
        val deco =
            SpaceItemDecoration(
                ThemedDrawableBuilder(fragment.requireContext()).apply {
                    shapeType = 1
                    setBackgroundColor(R.color.transparent)
                    cornerRadius = dp(18)
                }
            )

        if (binding?.recyclerView?.itemDecorationCount == 0) {
            binding?.recyclerView?.addItemDecoration(deco)
        }

        val layoutManager =
            LinearLayoutManager(
                fragment.requireContext(),
                RecyclerView.VERTICAL,
                false
            )

        binding?.recyclerView?.layoutManager =
            layoutManager

        binding?.recyclerView?.adapter =
            adapter

        val chatFragment =
            fragment as? ShareFragment

        // Without a ShareFragment or a shareHelper, position 0 is used.
        layoutManager.scrollToPositionWithOffset(
            chatFragment?.shareHelper?.let {
                chatContents.indexOf(it)
            } ?: 0,
            0
        )
    }

    /**
     * Fills the list and then sets up the list view, in that order inside one coroutine, because
     * the scroll in setupRecyclerView looks up the shared row in the filled list.
     */
    open fun loadChatContents() {
        fragment.lifecycleScope.launch {
            fillChatContents()
            setupRecyclerView()
        }
    }

    /**
     * The shared message's conversation: every row of the model column holding it, with the shared
     * answer and the question before it selected. Filled once.
     */
    fun fillChatContents() {
        if (chatContents.isNotEmpty()) return
        // Each of these early returns leaves the list empty: no ShareFragment or shared message, a
        // view model of another type, or no session that contains the message.
        val shared = (fragment as? ShareFragment)?.shareHelper ?: return
        val chatViewModel = viewModel as? ChatHomeViewModel ?: return
        val session = chatViewModel.sessionCoordinator.sessions.values
            .firstOrNull { it.chatContents.contains(shared) } ?: return
        // Rows are added by reference, so setting finished here also changes the session's own
        // rows.
        chatContents.addAll(session.chatContents)
        shared.finished = true
        // Selects the nearest earlier RIGHT row. For rows [Q1 R, A1 L, Q2 R, A2 L] with A2 shared
        // at index 3, the sublist is 0..2 and Q2 is selected. If the shared row is first, the
        // sublist is empty and no question is selected.
        chatContents.subList(0, chatContents.indexOf(shared).coerceAtLeast(0))
            .lastOrNull { it.gravity == ChatGravity.RIGHT.type }?.finished = true
    }

    /** Hands the share link to the system share sheet as text. */
    fun shareLinkOut(url: String) {
        // Plain-text send intent wrapped in a chooser with no title, so the user picks the target
        // app.
        val send = android.content.Intent(android.content.Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(android.content.Intent.EXTRA_TEXT, url)
        fragment.startActivity(android.content.Intent.createChooser(send, null))
    }

    /**
     * Merges the selected rows into messages keyed by content text, in first-seen order. A LEFT
     * row adds its modelCode to the codes, and a RIGHT row sets showUserInput.
     */
    open fun buildShareRequest(): ShareRequestBean {
        val messcges = linkedMapOf<
                String,
                ShareRequestBean.Message
                >()

        getSelectedChats()
            .forEach { chatMessage ->
                val message =
                    messcges[
                        chatMessage.content
                    ]

                // For a repeated content text, a later LEFT row never turns showUserInput back to
                // false. For example, LEFT "X" with code a, RIGHT "X", then LEFT "X" with code b
                // gives one message with codes [a, b] and showUserInput true.
                if (message != null) {
                    if (
                        chatMessage.gravity ==
                        ChatGravity.LEFT.type
                    ) {
                        message.codes.add(
                            chatMessage.modelCode
                        )
                    } else {
                        message.showUserInput =
                            true
                    }

                    return@forEach
                }

                val currentMessage =
                    ShareRequestBean.Message(
                        chatMessage.content
                    )

                if (
                    chatMessage.gravity ==
                    ChatGravity.LEFT.type
                ) {
                    currentMessage.showUserInput =
                        false

                    currentMessage.codes.add(
                        chatMessage.modelCode
                    )
                } else {
                    currentMessage.showUserInput =
                        true
                }

                messcges[
                    chatMessage.content
                ] = currentMessage
            }

        val request =
            ShareRequestBean()

        // A null view model leaves the request with no messages and its default session id.
        val chatViewModel =
            viewModel as ChatHomeViewModel?

        if (chatViewModel != null) {
            // A null session id is sent as an empty string.
            request.sessionId =
                chatViewModel.sessionCoordinator
                    .chatEntity
                    .sessionId ?: ""

            request.messages.addAll(
                messcges.values
            )
        }

        return request
    }

    /**
     * Collects the distinct, non-blank mermaid code blocks from the selected answer rows and
     * renders them all at once. It returns an empty map, without rendering, when there are none.
     */
    open suspend fun loadMermaidImages(context: Context): Map<String, MermaidShareImage> {
        // Mermaid fenced code blocks of the selected answer messages
        val mermaidCodes =
            getSelectedChats()
                .filter {
                    it.gravity ==
                            ChatGravity.LEFT.type
                }
                .flatMap { chatMessage ->
                    chatMessage.history.mapNotNull { entity ->
                        val node = entity.node
                        if (node is FencedCodeBlock) {
                            val language =
                                node.info?.trim()?.lowercase(Locale.ROOT)
                            // The fence info is trimmed and lower-cased first, so "Mermaid" and "
                            // mermaid x" both match.
                            if (language != null && language.startsWith("mermaid")) {
                                // A null literal becomes empty and is then removed by the blank
                                // filter below.
                                node.literal?.trimEnd('\n') ?: ""
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                }
                .filter { it.isNotBlank() }
                .distinct()

        if (mermaidCodes.isEmpty()) {
            return emptyMap()
        }

        // Stays 0 when there is no application context, so the render width below falls to its
        // minimum of 1.
        var screenWidth = 0
        val appContext = AppContextHolder.getContext()
        if (appContext != null) {
            val windowManager =
                appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // API 30 and higher reads the current window bounds; older versions read the default
            // display's real size. For example, a width of 1080 renders at 1620, and 1600 is
            // capped to 1440 and renders at 2160.
            screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds.width()
            } else {
                val point = Point()
                windowManager.defaultDisplay.getRealSize(point)
                point.x
            }
        }

        // Screen width capped at 1440, scaled by 1.5 and at least 1
        val renderWidth =
            ((if (screenWidth > 1440) 1440 else screenWidth) * 1.5f)
                .toInt()
                .coerceAtLeast(1)

        // coroutineScope waits for every render; if one throws, the others are cancelled and the
        // exception leaves this function.
        val renderedImages = coroutineScope {
            mermaidCodes.map { code ->
                async {
                    code to MermaidRenderer.render(context, code, renderWidth)
                }
            }.awaitAll()
        }

        // A null render is dropped, so the map holds only diagrams that rendered successfully,
        // keyed by the hash of their code text, the key the share rows look them up by
        // (ChatContentViewHolder).
        return renderedImages
            .mapNotNull { (code, image) ->
                if (image != null) code.hashCode().toString() to image else null
            }
            .toMap()
    }

    /** The fragment the share picture is built in (SharePosterBuilder's name for [fragment]). */
    fun hostFragment() = fragment

    /** The share picture's diagram images (SharePosterBuilder's name for [loadMermaidImages]). */
    suspend fun getSessionMap(context: Context): Map<String, MermaidShareImage> = loadMermaidImages(context)

    /** The share picture's attachment images (SharePosterBuilder's name for [loadAttachmentImages]). */
    suspend fun getMermaidImages(context: Context): Map<String, String> = loadAttachmentImages(context)

    /**
     * Gathers the image attachments of all selected rows and lets AttachmentImageLoader fill an
     * insertion-ordered map off the main thread. It returns an empty map, with no I/O, when there
     * are none.
     */
    open suspend fun loadAttachmentImages(context: Context): Map<String, String> {
        val attachments =
            getSelectedChats()
                .flatMap { it.attachments }
                .filter { it.isImage() }

        if (attachments.isEmpty()) {
            return emptyMap()
        }

        val chatViewModel =
            viewModel as ChatHomeViewModel?

        val sessionId =
            chatViewModel?.sessionCoordinator?.chatEntity?.sessionId ?: ""

        val result = LinkedHashMap<String, String>()

        withContext(Dispatchers.IO) {
            AttachmentImageLoader.load(context, sessionId, attachments, result)
        }

        return result
    }

    /**
     * Builds the request from the current selection and sends it. It returns the share URL only
     * when the response's isSus() is true, and null otherwise or when the result is absent.
     */
    suspend fun requestShareUrl(): String? {
        val request =
            buildShareRequest()

        val bean =
            withContext(Dispatchers.Main) {
                NetworkInterceptorConfig.instance.apiService()
                    .shareAiChat(request)
            }

        return if (bean?.isSus() == true) {
            bean.result?.shareUrl
        } else {
            null
        }
    }

    fun requestStoragePermission(
        shareUrl: Boolean
    ) {
        // Asks for MANAGE_EXTERNAL_STORAGE only. The first callback continues into submitShare
        // with the same flag, the second does nothing, and the third wraps its argument in
        // SavePicPermissionFactory.
        val items = mutableListOf(
            PermissionItem(
                Manifest.permission
                    .MANAGE_EXTERNAL_STORAGE,
            )
        )

        PermissionRequester.requestPermissionsForOwner(
            fragment,
            items,
            {
                submitShare(shareUrl)
            },
            {
            },
            { denied -> SavePicPermissionFactory(denied) }
        )
    }

    /**
     * With a false flag, or with fewer than two distinct model codes among the selected answers,
     * the poster is built right away. Otherwise a loading dialog shows while diagram and then
     * attachment images are loaded in sequence, and ShareImgTask runs with them.
     */
    fun submitShare(
        shareUrl: Boolean
    ) {
        if (!shareUrl) {
            fragment.lifecycleScope.launch {
                SharePosterBuilder(this@ShareDialog).build(this)
            }
            return
        }

        // For example, selected answers from models a, a and b give the set {a, b}, of size 2,
        // which takes the preloading path.
        val mermaidMessgesToGenavatedImgaes =
            getSelectedChats()
                .filter {
                    it.gravity ==
                            ChatGravity.LEFT.type
                }
                .mapTo(
                    linkedSetOf()
                ) {
                    it.modelCode
                }

        if (
            mermaidMessgesToGenavatedImgaes.isEmpty() ||
            mermaidMessgesToGenavatedImgaes.size == 1
        ) {
            fragment.lifecycleScope.launch {
                SharePosterBuilder(this@ShareDialog).build(this)
            }
            return
        }

        showLoadingDialog(
            ChatUtils.getString3(
                R.string.str_image_generateing_info
            )
        )

        fragment.lifecycleScope.launch {
            val context = fragment.requireContext()
            codeMap = loadMermaidImages(context)
            imageMap = loadAttachmentImages(context)
            // codeMap was just assigned, so orEmpty only converts the nullable field type.
            ShareImgTask(this@ShareDialog, context, codeMap.orEmpty()).run()
        }.invokeOnCompletion {
            dismissLoadingDialog()
        }
    }

    /**
     * Shows nothing when the fragment has no context. The dialog is created once and reused, and
     * each call updates both its message and the text view before showing it.
     */
    fun showLoadingDialog(
        dialogMsg: String
    ) {
        val context =
            fragment.context ?: return

        if (loadingDialog == null) {
            loadingDialog =
                LoadingDialog(context).apply {
                    setMessage(dialogMsg)
                }
        }

        loadingDialog?.apply {
            setMessage(dialogMsg)
            binding.tvMsg.text = dialogMsg
        }

        loadingDialog?.show()
    }

    /**
     * Slides the bottom bar down 70dp, then moves the picture panel from 103dp offset to its
     * resting place. The set's 160 ms duration applies to each child, so the sequence takes 320
     * ms. It does nothing without a binding.
     */
    fun animatePanels() {
        val b = binding ?: return

        val animator1 =
            ObjectAnimator.ofFloat(
                b.bottomArea,
                "translationY",
                0f,
                dp(70f)
            ).apply {
                repeatCount = 0
            }

        val animator2 =
            ObjectAnimator.ofFloat(
                b.picShareArea,
                "translationY",
                dp(103f),
                dp(0f)
            ).apply {
                repeatCount = 0
            }

        AnimatorSet().apply {
            playSequentially(
                animator1,
                animator2
            )

            duration = 160L

            // The binding is given to the listener in both argument positions.
            addListener(
                BottomAreaAnimatorListener(
                    b,
                    b
                )
            )

            start()
        }
    }
}
