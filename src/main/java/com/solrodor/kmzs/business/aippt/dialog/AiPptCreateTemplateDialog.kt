/*
 * Shows a dialog for creating a PPT template from either one picked image or typed text, saves it
 * through AiPptRemoteRepository and hands the result to the caller's callbacks. onCreateView
 * inflates the layout and wraps its views in an AgentSessionBinding. onViewCreated reads the
 * starting type from the arguments, wires the input counters and click handlers, then fires
 * onReady. On the image path, a click on the upload area requests permissions and opens the media
 * picker, which fills selectedFile and selectedFiles for the preview and the confirm step. Confirm
 * validates the input, calls saveImageTemplate or saveTextTemplate in lifecycleScope and, on a
 * non-null template, invokes the matching confirm callback and dismisses.
 */
package com.solrodor.kmzs.business.aippt.dialog

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.bean.PptTemplateSaveRequest
import kotlinx.coroutines.launch
import unnamed.AgentSessionBinding
import unnamed.AiPptRemoteRepository
import unnamed.ConfigBuilder
import unnamed.ListCallback
import unnamed.LoadingDialog
import unnamed.MediaPickerLauncher
import unnamed.PermissionItem
import unnamed.PermissionRequester
import unnamed.ToastUtils
import unnamed.ViewClickUtils
import unnamed.setDebouncedClickListener
import com.media.picker.bean.MediaInfo

class AiPptCreateTemplateDialog : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read outside
     * the lifetime of the view.
     */
    private var _binding: AgentSessionBinding? = null
    internal val binding: AgentSessionBinding get() = _binding!!
    /**
     * Holds either "IMAGE" or "TEXT": onViewCreated and the two radio handlers assign only these
     * values, and updateTypeSwitch and confirm branch on them.
     */
    internal var contentType = "IMAGE"
    internal var selectedFile: HomeFileBean? = null
    /**
     * Holds the picked image paths. A pick clears the list and adds one path, so it holds zero or
     * one entry, and an image save sends only the first.
     */
    internal val selectedFiles = ArrayList<String>()
    internal var isPickerOpen = false
    internal var isUploading = false
    private val apiService by lazy { AiPptRemoteRepository }
    /**
     * Created on first access with requireActivity, so that access must happen while the fragment
     * is attached. It cannot be cancelled by touch or back, so in this class only hideLoading
     * closes it.
     */
    internal val loadingDialog: LoadingDialog? by lazy {
        LoadingDialog(requireActivity(), false).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    /**
     * Optional caller hooks. onReady fires at the end of onViewCreated, the confirm callbacks
     * receive the saved PptTemplate before the dialog dismisses, and onDismissRequest follows each
     * successful save.
     */
    var onReady: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onDismissRequest: (() -> Unit)? = null
    var onConfirmImage: ((template: Any) -> Unit)? = null
    var onConfirmText: ((template: Any) -> Unit)? = null
    var onClearUpload: (() -> Unit)? = null

    /**
     * A plain dialog without a title. An outside touch dismisses it without invoking the onCancel
     * property.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_aippt_create_template, container, false)
        // Looks up each child by id and fails on the first one missing from the layout
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val actionBar = requireChild<LinearLayout>(R.id.actionBar)
        val btnCancel = requireChild<AppCompatTextView>(R.id.btnCancel)
        val btnConfirm = requireChild<AppCompatTextView>(R.id.btnConfirm)
        // Views that are looked up but not kept still make inflation fail if the layout lacks
        // them.
        requireChild<Barrier>(R.id.contentBottom)
        val contentInputBox = requireChild<FrameLayout>(R.id.contentInputBox)
        val etContent = requireChild<AppCompatEditText>(R.id.etContent)
        val etName = requireChild<AppCompatEditText>(R.id.etName)
        val imageContent = requireChild<LinearLayout>(R.id.imageContent)
        val ivClearUploadImage = requireChild<AppCompatImageView>(R.id.ivClearUploadImage)
        val ivUploadPreview = requireChild<AppCompatImageView>(R.id.ivUploadPreview)
        val nameInputBox = requireChild<FrameLayout>(R.id.nameInputBox)
        val panel = requireChild<ConstraintLayout>(R.id.panel)
        val rbImage = requireChild<AppCompatRadioButton>(R.id.rbImage)
        val rbText = requireChild<AppCompatRadioButton>(R.id.rbText)
        val textContent = requireChild<LinearLayout>(R.id.textContent)
        val tvContentCount = requireChild<AppCompatTextView>(R.id.tvContentCount)
        val tvContentError = requireChild<AppCompatTextView>(R.id.tvContentError)
        val tvNameCount = requireChild<AppCompatTextView>(R.id.tvNameCount)
        val tvNameError = requireChild<AppCompatTextView>(R.id.tvNameError)
        requireChild<AppCompatTextView>(R.id.tvNameLabel)
        val tvStyleLabel = requireChild<AppCompatTextView>(R.id.tvStyleLabel)
        requireChild<AppCompatTextView>(R.id.tvTitle)
        requireChild<AppCompatTextView>(R.id.tvTypeLabel)
        val tvUploadHint = requireChild<AppCompatTextView>(R.id.tvUploadHint)
        val tvUploadLabel = requireChild<AppCompatTextView>(R.id.tvUploadLabel)
        val tvUploadPlus = requireChild<AppCompatTextView>(R.id.tvUploadPlus)
        val uploadArea = requireChild<FrameLayout>(R.id.uploadArea)

        // The argument order must match AgentSessionBinding's constructor. The root cast throws if
        // the layout's top view is not a FrameLayout.
        _binding = AgentSessionBinding(
            view as FrameLayout,
            actionBar, btnCancel, btnConfirm, contentInputBox, etContent,
            etName, imageContent, ivClearUploadImage, ivUploadPreview, nameInputBox,
            panel, rbImage, rbText, textContent,
            tvContentCount, tvContentError, tvNameCount, tvNameError, tvStyleLabel,
            tvUploadHint, tvUploadLabel, tvUploadPlus, uploadArea
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the view tree be collected while the fragment instance lives
        // on.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The window is styled in onStart, once the dialog window exists: a transparent background
        // so only the inflated layout draws, full width, content height, centred.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any argument other than "TEXT", including a missing one, starts the dialog in image
        // mode.
        contentType = when (arguments?.getString(ARG_INITIAL_TYPE)) {
            "TEXT" -> "TEXT"
            else -> "IMAGE"
        }

        val etName = binding.etName as AppCompatEditText
        val tvNameCount = binding.tvNameCount as AppCompatTextView
        val nameInputBox = binding.nameInputBox
        val tvNameError = binding.tvNameError
        // Each counter is drawn once at length 0, then redrawn after every text change. The name
        // allows 10 characters and the content 500. For example, typing 11 characters into etName
        // shows "11/10" in red together with the error view.
        updateInputCounter(nameInputBox, tvNameCount, tvNameError, 0, 10)
        etName.doAfterTextChanged {
            updateInputCounter(nameInputBox, tvNameCount, tvNameError, it?.length ?: 0, 10)
        }
        val etContent = binding.etContent as AppCompatEditText
        val tvContentCount = binding.tvContentCount as AppCompatTextView
        val contentInputBox = binding.contentInputBox
        val tvContentError = binding.tvContentError
        updateInputCounter(contentInputBox, tvContentCount, tvContentError, 0, 500)
        etContent.doAfterTextChanged {
            updateInputCounter(contentInputBox, tvContentCount, tvContentError, it?.length ?: 0, 500)
        }
        // Brings the radios, sections and empty upload preview in line with the starting
        // contentType and the empty selection.
        updateTypeSwitch()
        updateUploadPreview(null)
        updateUploadHint()

        binding.rbImage.setDebouncedClickListener {
            // Clicking the type that is already active returns early, so nothing is redrawn.
            if (contentType == "IMAGE") return@setDebouncedClickListener
            contentType = "IMAGE"
            updateTypeSwitch()
        }
        binding.rbText.setDebouncedClickListener {
            if (contentType == "TEXT") return@setDebouncedClickListener
            contentType = "TEXT"
            updateTypeSwitch()
        }
        binding.uploadArea.setDebouncedClickListener {
            requestImagePermission()
        }
        // Resets both the file bean and the path list, so a confirm in image mode asks for an
        // upload again.
        binding.ivClearUploadImage.setDebouncedClickListener {
            onClearUpload?.invoke()
            selectedFile = null
            selectedFiles.clear()
            updateUploadPreview(null)
            updateUploadHint()
        }
        binding.btnCancel.setDebouncedClickListener {
            onCancel?.invoke()
        }
        binding.btnConfirm.setDebouncedClickListener {
            // Checks run in order: image mode needs a picked file and text mode needs content,
            // then a name is required. Only the first failing check shows its toast.
            if (contentType == "IMAGE") {
                if (selectedFiles.isEmpty()) {
                    ToastUtils.showToast(getString(R.string.aippt_template_create_upload_required))
                    return@setDebouncedClickListener
                }
            } else {
                if ((binding.etContent as AppCompatEditText).text.isNullOrEmpty()) {
                    ToastUtils.showToast(getString(R.string.aippt_template_create_content_required))
                    return@setDebouncedClickListener
                }
            }
            if ((binding.etName as AppCompatEditText).text.isNullOrEmpty()) {
                ToastUtils.showToast(getString(R.string.aippt_template_create_name_required))
                return@setDebouncedClickListener
            }
            val name = (binding.etName as AppCompatEditText).text.toString()
            // A snapshot of the paths taken before launching, so a later pick or clear does not
            // change what this save sends.
            val pendingFiles = selectedFiles.toList()
            // The save runs in lifecycleScope, which is cancelled when the fragment's lifecycle is
            // destroyed.
            lifecycleScope.launch {
                if (contentType == "IMAGE") {
                    if (pendingFiles.isEmpty()) {
                        ToastUtils.showToast(getString(R.string.aippt_template_create_upload_required))
                        return@launch
                    }
                    // The loading dialog wraps only the image save. hideLoading runs whatever the
                    // result, and a null template leaves the dialog open for another try.
                    loadingDialog?.show()
                    isUploading = false
                    val template = saveImageTemplate(pendingFiles.first(), name)
                    hideLoading()
                    if (template != null) {
                        onConfirmImage?.invoke(template)
                        // dismissAllowingStateLoss lets the dialog close even if the state was
                        // saved while the request was running.
                        dismissAllowingStateLoss()
                        onDismissRequest?.invoke()
                        return@launch
                    }
                    return@launch
                }
                val content = (binding.etContent as AppCompatEditText).text?.toString().orEmpty()
                // A null result, from a failed call or a response that is not a PptTemplate, keeps
                // the dialog open without a toast.
                val contentTemplate = saveTextTemplate(name, content)
                if (contentTemplate != null) {
                    onConfirmText?.invoke(contentTemplate)
                    dismissAllowingStateLoss()
                    onDismissRequest?.invoke()
                }
            }
        }
        onReady?.invoke()
    }

    /**
     * Keeps the two radios mutually exclusive by setting both from contentType, and shows only the
     * input section that matches it.
     */
    internal fun updateTypeSwitch() {
        val isImage = contentType == "IMAGE"
        (binding.rbImage as AppCompatRadioButton).isChecked = isImage
        (binding.rbText as AppCompatRadioButton).isChecked = !isImage
        binding.imageContent.visibility = if (isImage) View.VISIBLE else View.GONE
        binding.textContent.visibility = if (!isImage) View.VISIBLE else View.GONE
    }

    /**
     * Always asks for READ_MEDIA_IMAGES and, above API 33, also READ_MEDIA_VISUAL_USER_SELECTED. A
     * full grant opens the picker. After a denial, the picker still opens if partial access was
     * granted; otherwise a toast says the permission is needed.
     */
    internal fun requestImagePermission() {
        val activity = requireActivity()
        val permissions = mutableListOf(PermissionItem(Manifest.permission.READ_MEDIA_IMAGES))
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            permissions.add(PermissionItem(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
        }
        PermissionRequester.requestPermissionsForOwner(
            lifecycleOwner = activity,
            requests = permissions,
            onAllGrant = { openImagePicker() },
            onAnyDenied = {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    openImagePicker()
                } else {
                    ToastUtils.showToast(getString(R.string.aippt_template_create_upload_permission_required))
                }
            },
            // Each denied permission is looked at: with partial media access (above API 33) a denied
            // READ_MEDIA_IMAGES still lets the upload go on.
            describeDeniedPermissions = { denied ->
                denied.forEach { permission ->
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU &&
                        permission == Manifest.permission.READ_MEDIA_IMAGES
                    ) {
                        isUploading = true
                    } else {
                        ToastUtils.showToast(getString(R.string.aippt_template_create_upload_permission_required))
                    }
                }
            }
        )
    }

    /**
     * Reading loadingDialog creates it if it has not been created yet, and it is dismissed only
     * while it is showing.
     */
    private fun hideLoading() {
        val current = loadingDialog
        if (current != null && current.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Builds a one-column picker bound to the current activity and handles what it returns. An
     * exception while setting up or launching the picker ends the call without a message.
     */
    internal fun openImagePicker() {
        try {
            MediaPickerLauncher.selectedItems
            val activity = requireActivity()
            val launcher = MediaPickerLauncher(
                ConfigBuilder().apply {
                    appContext = activity
                    columnCount = 1
                }
            )
            launcher.launchPicker(object : ListCallback {
                override fun onListReceived(list: java.util.ArrayList<*>?) {
                    isPickerOpen = false
                    // Only the first item is used. A null or empty list, an item that is not a
                    // MediaInfo, or an empty path shows the upload-required toast and keeps the
                    // previous selection.
                    lifecycleScope.launch {
                        val item = list?.firstOrNull() as? MediaInfo
                        if (item == null) {
                            ToastUtils.showToast(getString(R.string.aippt_template_create_upload_required))
                            return@launch
                        }
                        val filePath = item.path
                        if (filePath.isNullOrEmpty()) {
                            ToastUtils.showToast(getString(R.string.aippt_template_create_upload_required))
                            return@launch
                        }
                        // The new image replaces any earlier one: selectedFile gets a fresh bean,
                        // selectedFiles is reset to this one path, and the preview loads from the
                        // item's uri.
                        selectedFile = HomeFileBean().apply {
                            type = HomeFileBean.TYPE_IMG
                            localPath = filePath
                            mFileName = item.displayName ?: ""
                            mFileType = item.mimeType ?: ""
                            mFileSize = item.size
                        }
                        selectedFiles.clear()
                        selectedFiles.add(filePath)
                        updateUploadPreview(item.uri)
                        updateUploadHint()
                    }
                }

                // The picker reports no cancel; kept for a picker that does.
                fun onCancel() {
                    isPickerOpen = false
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Sends one image path with the name, then normalises the response as a user template. The
     * templateId falls back to "USER:" plus the server id, the source becomes "USER", and a blank
     * name takes the entered one. For example, a response with id "42" and a blank templateId ends
     * with templateId "USER:42".
     */
    internal suspend fun saveImageTemplate(
        filePath: String,
        name: String
    ): PptTemplate? {
        val request = PptTemplateSaveRequest(
            type = "IMAGE",
            name = name,
            images = listOf(filePath)
        )
        // A failed save counts as no response.
        val response = runCatching { apiService.saveTemplate(request) }.getOrNull() as? PptTemplate
        return response?.apply {
            // Templates without their own template id are referenced by their server id
            if (this.templateId.isBlank() && this.id.isNotBlank()) {
                this.templateId = "USER:${this.id}"
            }
            this.source = "USER"
            if (this.name.isBlank()) {
                this.name = name
            }
        }
    }

    /**
     * Applies the same normalisation as saveImageTemplate. It also forces the type to "TEXT",
     * fills a blank content from the input and empties the images, so the returned template
     * carries what was entered even if the server echoes less.
     */
    private suspend fun saveTextTemplate(
        name: String,
        content: String
    ): PptTemplate? {
        val request = PptTemplateSaveRequest(
            type = "TEXT",
            name = name,
            content = content,
            images = emptyList()
        )
        val response = runCatching { apiService.saveTemplate(request) }.getOrNull() as? PptTemplate
        return response?.apply {
            if (this.templateId.isBlank() && this.id.isNotBlank()) {
                this.templateId = "USER:${this.id}"
            }
            this.source = "USER"
            this.type = "TEXT"
            if (this.name.isBlank()) {
                this.name = name
            }
            if (this.content.isBlank()) {
                this.content = content
            }
            this.images = emptyList()
        }
    }

    /**
     * A non-null uri shows the preview and clear button and hides the plus sign and hint. A null
     * uri does the reverse and clears Glide's request on the view, so a stale image cannot load in
     * later.
     */
    internal fun updateUploadPreview(uri: Uri?) {
        binding.ivUploadPreview.visibility = if (uri != null) View.VISIBLE else View.GONE
        binding.ivClearUploadImage.visibility = if (uri != null) View.VISIBLE else View.GONE
        binding.tvUploadPlus.visibility = if (uri == null) View.VISIBLE else View.GONE
        binding.tvUploadHint.visibility = if (uri == null) View.VISIBLE else View.GONE
        if (uri == null) {
            Glide.with(binding.ivUploadPreview).clear(binding.ivUploadPreview)
            return
        }
        Glide.with(binding.ivUploadPreview).load(uri).into(binding.ivUploadPreview as AppCompatImageView)
    }

    /**
     * An empty list shows the default hint. Otherwise it shows the selected-count string formatted
     * with the list size, which is 1 after a pick.
     */
    internal fun updateUploadHint() {
        (binding.tvUploadHint as AppCompatTextView).text = if (selectedFiles.isEmpty()) {
            getString(R.string.aippt_template_create_upload_hint)
        } else {
            getString(R.string.aippt_template_create_upload_selected, selectedFiles.size)
        }
    }

    /**
     * Switches between two states. At or under the limit it shows the normal background, a grey
     * counter and no error; above the limit it shows the error background, a red counter and the
     * error view. For example, a length of 500 with a limit of 500 is within the limit and 501 is
     * over it. Returns whether the limit is exceeded.
     */
    internal fun updateInputCounter(
        inputView: View,
        counterView: AppCompatTextView,
        errorView: View,
        currentLength: Int,
        limit: Int
    ): Boolean {
        val overLimit = currentLength > limit
        inputView.setBackgroundResource(
            if (overLimit) {
                R.drawable.shape_aippt_create_template_input_error
            } else {
                R.drawable.shape_aippt_create_template_input
            }
        )
        counterView.text = "$currentLength/$limit"
        counterView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (overLimit) R.color.color_FFE82123 else R.color.color_FFBDC0C5
            )
        )
        errorView.visibility = if (overLimit) View.VISIBLE else View.GONE
        return overLimit
    }

    companion object {
        const val INITIAL_VALUE = 0
        /**
         * The arguments key that onViewCreated reads to choose the starting type.
         */
        private const val ARG_INITIAL_TYPE = "initial_type"
    }
}
