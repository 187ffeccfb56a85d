/*
 * Routes one callback from the re-edit dialog to the matching dialog action, picked by the index
 * fixed at construction. The argument is cast to the type that index expects, so a mismatched
 * pairing throws ClassCastException. Style, aspect ratio and model changes set dialog fields
 * before the image UI is rebound, while a video ratio change rebinds the video UI.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageStyleBean
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.dialog.DetailReEditDialog

class DetailReEditHandler(
    val dialog: DetailReEditDialog,
    val index: Int,
) : (Any?) -> Unit {
    override fun invoke(first: Any?) {
        when (index) {
            0 -> {
                val dismiss = first as Boolean
                dialog.handleDismiss(dismiss)
            }
            1 -> {
                val toSelect = first as GenImageStyleBean
                dialog.selectedStyle = toSelect
                dialog.bindImageUi()
            }
            2 -> {
                val value = first as String
                dialog.imageAspectRatio = value
                dialog.bindImageUi()
            }
            // These indices all share the option-click handler and ignore the argument.
            3, 4, 5, 13, 14, 15, 16 -> dialog.handleOptionClick()
            6 -> dialog.setImageCount(1)
            7 -> dialog.setImageCount(2)
            8 -> dialog.setImageCount(3)
            9 -> dialog.setImageCount(4)
            10 -> {
                val value = first as String
                dialog.videoAspectRatio = value
                dialog.bindVideoUi()
            }
            11 -> dialog.switchVideoMode("start_end2v")
            12 -> dialog.switchVideoMode("ref2v")
            17 -> dialog.switchVideoMode("t2v")
            18 -> dialog.switchVideoMode("i2v")
            19 -> {
                // Closing with unsaved changes shows a confirmation instead of dismissing.
                if (dialog.hasUnsavedChanges()) {
                    dialog.showExitConfirm(true)
                } else {
                    dialog.dismissAllowingStateLoss()
                }
            }
            else -> {
                // Any unlisted index, such as 20, treats the argument as chosen models; the count
                // is clamped after adding, then input and UI refresh.
                @Suppress("UNCHECKED_CAST")
                val list = first as List<ImageModel>
                dialog.imageModels.addAll(list, false)
                dialog.clampImageCount()
                dialog.updateImageInput()
                dialog.bindImageUi()
            }
        }
    }
}

/** An image generation model, as the model picker hands the chosen ones over. */
typealias ImageModel = WordGenPicModel
