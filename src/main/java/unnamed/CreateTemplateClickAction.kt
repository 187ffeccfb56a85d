/*
 * Routes clicks from the create-template dialog by the integer kind fixed at construction. Kind 0
 * answers with the storage-permission texts, and every other kind treats its argument as a View.
 * Kinds 1 and 2 switch the dialog between "IMAGE" and "TEXT" content, kind 3 asks for image
 * permission, kind 4 clears the chosen image, and kind 5 dismisses the dialog. Any other kind
 * submits the form. An image submit copies the selected file into a new request, while a text
 * submit validates the trimmed name and content and their lengths. Either kind of save runs as a
 * coroutine in the dialog's lifecycleScope.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog
import kotlinx.coroutines.launch

/**
 * Handlers of the create-template dialog: storage permission texts, type switches,
 * image picker, clearing the upload, cancel and submit.
 */
class CreateTemplateClickAction(
    private val dialog: AiPptCreateTemplateDialog,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // Storage permission explanation texts
            0 -> PermissionExtInfo(
                dialog.getString(R.string.str_permission_storage_tag),
                dialog.getString(R.string.str_permission_storage_dec),
            )

            else -> {
                // The argument is cast to View here, so for any kind other than 0 a non-View
                // argument throws ClassCastException before any handler runs.
                invoke(value as View)
                Unit
            }
        }
    }

    fun invoke(view: View) {
        when (kind) {
            // [1] Image type click
            1 -> {
                dialog.onCancel?.invoke()
                // dialog.onCancel is invoked on every click, but the type and the switch are
                // refreshed only when the type actually changes, so a repeated click on "IMAGE"
                // makes no second updateTypeSwitch call.
                if (dialog.contentType != "IMAGE") {
                    dialog.contentType = "IMAGE"
                    dialog.updateTypeSwitch()
                }
            }

            // [2] Text type click
            2 -> {
                dialog.onDismissRequest?.invoke()
                if (dialog.contentType != "TEXT") {
                    dialog.contentType = "TEXT"
                    dialog.updateTypeSwitch()
                }
            }

            // [3] Open image picker
            3 -> try { dialog.requestImagePermission() } catch (e: Exception) {}

            // [4] Clear uploaded image
            4 -> {
                // While an upload is in progress this click does nothing, so the upload's
                // selection is left in place.
                if (dialog.isUploading) {
                } else {
                    // Both the single selection and the selectedFiles list are reset, and then the
                    // preview and the hint are refreshed so the view matches the empty state.
                    dialog.selectedFile = null
                    dialog.selectedFiles.clear()
                    dialog.updateUploadPreview(null)
                    dialog.updateUploadHint()
                }
            }

            // [5] Cancel
            5 -> dialog.dismiss()

            // Submit
            else -> {
                // The onClearUpload callback runs before any check, so it fires even when the
                // submit is later rejected by a toast or ignored.
                dialog.onClearUpload?.invoke()
                if (dialog.contentType == "IMAGE") {
                    // In image mode a submit made during an upload is ignored, and without a
                    // selected file only a toast is shown.
                    if (dialog.isUploading) {
                    } else {
                        val uploaded = dialog.selectedFile
                        if (uploaded == null) {
                            ToastUtils2.showResource(R.string.aippt_template_create_image_required)
                        } else {
                            // Save image template from a copy of the selected file
                            val context = dialog.requireContext()
                            // The request copies the type, uri, size, file type and name from the
                            // selection, but sets localPath and status itself instead of copying
                            // them.
                            val request = HomeFileBean().apply {
                                type = uploaded.type
                                uri = uploaded.uri
                                mFileSize = uploaded.mFileSize
                                mFileType = uploaded.mFileType
                                localPath = ""
                                mFileName = uploaded.mFileName
                                status = 0
                            }
                            // The context is read before launching, and requireContext throws if
                            // the dialog is no longer attached at that moment.
                            dialog.lifecycleScope.launch {
                                ImageTemplateCreateCoroutine(dialog, request, context).execute()
                            }
                        }
                    }
                } else if (dialog.isPickerOpen) {
                } else {
                    // This branch runs in text mode while the picker is closed. The trimmed values
                    // are the ones validated and saved.
                    val templateName = (dialog.binding!!.nameEditText as AppCompatEditText).text?.toString().orEmpty().trim()
                    val templateContent = dialog.binding!!.contentEditText.text?.toString().orEmpty().trim()

                    // The name is checked first, so when both fields are blank only the name toast
                    // appears.
                    if (templateName.isBlank()) {
                        ToastUtils2.showResource(R.string.aippt_template_create_name_required)
                    } else if (templateContent.isBlank()) {
                        ToastUtils2.showResource(R.string.aippt_template_create_content_required)
                    } else {
                        // The lengths come from the untrimmed text, so spaces count toward the
                        // limits. For example, the name "  abc  " is saved as "abc" but counts as
                        // 7 against the limit of 10.
                        val nameLength = (dialog.binding!!.nameEditText as AppCompatEditText).text?.length ?: 0
                        val contentLength = dialog.binding!!.contentEditText.text?.length ?: 0
                        // Both counters are computed before the combined check, so the count and
                        // error views of each field are updated even when the other field is
                        // already over its limit.
                        val nameOver = dialog.updateInputCounter(
                            dialog.binding!!.nameInputBox as FrameLayout,
                            dialog.binding!!.tvNameCount as AppCompatTextView,
                            dialog.binding!!.tvNameError as AppCompatTextView,
                            nameLength,
                            10,
                        )
                        val contentOver = dialog.updateInputCounter(
                            dialog.binding!!.contentInputBox as FrameLayout,
                            dialog.binding!!.tvContentCount,
                            dialog.binding!!.tvContentError as AppCompatTextView,
                            contentLength,
                            500,
                        )
                        if (nameOver || contentOver) {
                            ToastUtils2.showResource(R.string.aippt_template_create_length_exceeded)
                        } else {
                            // Save text template
                            dialog.lifecycleScope.launch {
                                TextTemplateCreateCoroutine(dialog, templateName, templateContent).execute()
                            }
                        }
                    }
                }
            }
        }
    }
}
