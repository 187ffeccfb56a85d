package unnamed

import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView
import kotlinx.coroutines.flow.MutableSharedFlow

/*
 * Names the carry product page's click actions ([ViewClickHandler]) use for the script view
 * model, its slot list ([ChatMessageList]) and the slots / script options.
 */

/** The product step has its images (the guard that asks the user to upload product images first). */
fun VideoScriptViewModel.hasRecordLoaded(): Boolean = imageFiles.isNotEmpty()

fun VideoScriptViewModel.hasVideoUrl(): Boolean = hasVideoUrl

fun VideoScriptViewModel.isCommerceMode(): Boolean = isCommerceMode

fun VideoScriptViewModel.getDefaultScriptOption(): CreationTypeItem? = getDefaultScriptOption

/** Product images picked so far. */
fun VideoScriptViewModel.imageCount(): Int = imageFiles.size

fun VideoScriptViewModel.getSlotCount(): Int = slotCount

/** Batch mode (several slots of any types): the slot list's forced refresh ([VideoScriptViewModel.configureBatch]). */
fun VideoScriptViewModel.isBatchEnabled(): Boolean = slotManager.forceRefresh

/** The page's one-off events ([VideoScriptViewModel.eventChannel]). */
val VideoScriptViewModel.uiEvents: MutableSharedFlow<Any>
    get() = eventChannel

/** Sends [event] without suspending (dropped when the buffer is full). */
fun MutableSharedFlow<Any>.post(event: Any) {
    tryEmit(event)
}

/** A slot's script type code. */
val ScriptSlot.typeId: String
    get() = typeCode

val ScriptSlot.id: Long
    get() = localId

/** A script option's id: its type code. */
val CreationTypeItem.id: String
    get() = typeCode

/** The script slots of the page. */
typealias VideoSlotManager = ChatMessageList

fun ChatMessageList.Companion.createSlot(option: CreationTypeItem?): ScriptSlot = buildItem(option)

/** Batch mode: several slots of any types. */
var ChatMessageList.batchMode: Boolean
    get() = forceRefresh
    set(value) {
        forceRefresh = value
    }

/** Makes the slots follow [option] (one slot of its type unless batch mode keeps them). */
fun ChatMessageList.applyOption(option: CreationTypeItem?) {
    option?.let { replaceWith(it) }
}

val ChatMessageList.slots: ArrayList<ScriptSlot>
    get() = items

fun ChatMessageList.currentSlot(): ScriptSlot? = getSelected()

var ChatMessageList.currentSlotId: Long?
    get() = selectedId
    set(value) {
        selectedId = value
    }

/** The reference video's remote URL, upload progress and uploading flag. */
var VideoScriptViewModel.referenceVideoUrl: String?
    get() = sourceVideoUrl
    set(value) {
        sourceVideoUrl = value
    }

var VideoScriptViewModel.referenceUploadProgress: Int
    get() = uploadProgress
    set(value) {
        uploadProgress = value
    }

/** Uploading is drawn from videoReady (see [CarryVideoProductPresenter.updateReferenceVideoUi]). */
var VideoScriptViewModel.referenceUploading: Boolean
    get() = videoReady
    set(value) {
        videoReady = value
    }

/** Failed is drawn from isUploading without videoReady ([CarryVideoProductPresenter.showUploadError]). */
var VideoScriptViewModel.referenceUploadFailed: Boolean
    get() = isUploading
    set(value) {
        isUploading = value
    }

/** The picked reference video's local path (what [CarryVideoProductPresenter.uploadReferenceVideo] gets). */
var VideoScriptViewModel.referenceVideoPath: String?
    get() = generatedVideoUrl
    set(value) {
        generatedVideoUrl = value
    }

/** The reference video's cover URL (a parsed link's cover). */
var VideoScriptViewModel.referenceCoverUrl: String?
    get() = outputVideoUrl
    set(value) {
        outputVideoUrl = value
    }

/** Leaving the product step: every slot's script is generated. */
fun VideoScriptViewModel.submitProductStep() = regenerateSlots(false, false)

/** The index of the image the next pick replaces; null appends. */
var CarryVideoProductPresenter.replaceImageIndex: Int?
    get() = pendingDuration
    set(value) {
        pendingDuration = value
    }

fun CarryVideoProductPresenter.requestAlbumPermission(onGranted: () -> Unit) = requestImagePermission(onGranted)

/** The reference video's cover grabbed from the picked file. */
var CarryVideoProductPresenter.referencePreview: Bitmap?
    get() = coverBitmap
    set(value) {
        coverBitmap = value
    }

/** Saves the talent selection (synced to the talent repository). */
suspend fun CarryVideoProductPresenter.saveSelection() {
    scriptViewModel.syncTalentSuspend()
}

val CarryVideoBinding.batchSwitch: AppCompatImageView
    get() = switchBatch

/** The carry product page's free-use quota. */
object CarryVideoProductViewModel {
    /** Free generations left for a non-VIP user: none are granted on the device, so the VIP check stays in force. */
    fun remainingFreeCount(): Long = 0L
}

/** A permission request's explanation: title and message. */
typealias PermissionTip = PermissionExtInfo

/** [AnalyticsParamBuilder.params] under the name the carry page uses. */
fun AnalyticsParamBuilder.singleParamMap(value: String, key: String, key2: String, value2: String): Map<String, String> =
    params(value, key, key2, value2)
