/*
 * Holds the state of a video creation wizard: product images, selling point, duration, talent
 * choice, script slots, video model, aspect ratio, resolution and points estimate. Script
 * generation runs through regenerateSlots, which picks target slots, builds request params through
 * strategy, backs up a single regenerated slot, marks the targets GENERATING, records slotKey and
 * launches FetchRecordsJob; markSlotFailed and failActiveSlots settle slots that fail. slotKey
 * captures the inputs the scripts were made with, and refreshBlankState compares it with
 * buildSlotKey to reset every slot once inputs change. Model choice flows loadModels → selectModel
 * → selectDefaults → updatePointsEstimate, reusing the loaded list while buildModelKey still
 * equals lastConfigKey. Talent state is shared with CarryVideoTalentStore, and the companion keeps
 * one weakly held instance per channel, which onCleared removes.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.bean.CarryVideoScriptBlockBean
import com.solrodor.kmzs.bean.CarryVideoScriptItemBean
import com.solrodor.kmzs.bean.CarryVideoTalentBean
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.VideoModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow

class VideoScriptViewModel(application: Application) : AndroidViewModel(application) {

    // --- 视频、积分及界面状态 ---
    var strategy: AnalyticsSession = VideoScriptConfig(0)
    val productState = MutableStateFlow(ProductType.PRODUCT)
    /**
     * Length in seconds (sent as durationSeconds); 10 is what reset restores and what loadRecord
     * uses when a record's duration is 0 or negative. It filters model configs and is part of
     * every key.
     */
    var videoDuration: Int = 10
    /**
     * Blank until selectDefaults picks one; a value the selected model doesn't list is replaced
     * there.
     */
    var aspectRatio: String = ""
    var resolution: String = ""
    /**
     * Points of the matched model config times the number of ready slots (at least 1); see
     * updatePointsEstimate.
     */
    var estimatedPoints: Long = 0L
    var generatedVideoUrl: String? = null
    /**
     * The reference video; a non-blank value makes hasVideoUrl true, which hot-replica generation
     * needs, and it ends every talent key.
     */
    var sourceVideoUrl: String? = null
    var outputVideoUrl: String? = null
    var videoReady: Boolean = false
    /**
     * loadRecord sets 100 when the record has a non-blank source video, else 0.
     */
    var uploadProgress: Int = 0
    var isUploading: Boolean = false
    var isSubmitting: Boolean = false
    var draftName: String = ""
    var draftId: String = ""
    var loading: Boolean = false
    var initialized: Boolean = false
    var autoSelectTalent: Boolean = false
    /** Set once videos were ordered: the wizard starts over (reset, back to the product step) when it shows again. */
    var needsReset: Boolean = false
    /**
     * reset sets this to true.
     */
    var isFirstLoad: Boolean = false

    // --- 内容与编辑缓存 ---
    var sellingPoint: String = ""
    /**
     * Upload status per file: 0 unfinished, 2 failed, and loadRecord sets 1. Only files passing
     * ImageFilter.isPresignReady count for URLs, keys and model eligibility.
     */
    val imageFiles: ArrayList<HomeFileBean> = ArrayList()
    /** [imageFiles] under the name the upload callbacks use. */
    val uploadFiles: ArrayList<HomeFileBean> get() = imageFiles

    // --- 记录数据 ---
    var typeCode: String? = null
    /**
     * Model code preferred by a loaded record; selectModel clears it when no eligible model
     * matches it.
     */
    var modelCode: String? = null
    /**
     * Both record flags go true at the end of loadRecord and back to false in reset.
     */
    var hasRecordLoaded: Boolean = false
    var recordLoaded: Boolean = false

    // --- 主流程集合 ---
    var scriptOptions: List<CreationTypeItem> = emptyList()
    /**
     * Passed to slotManager.initIfEmpty and replaceWith, and its typeName labels a slot restored
     * from a record.
     */
    var selectedScriptOption: CreationTypeItem? = null
    var selectedModel: VideoModel? = null
    var videoModels: List<VideoModel> = emptyList()

    // --- 脚本生成与槽位状态 ---
    val eventChannel = MutableSharedFlow<Any>(extraBufferCapacity = 8)
    val channelEventTypeChannel = eventChannel.asSharedFlow()
    /**
     * Cancelled by reset, loadRecord and regenerateSlots before they change slot state.
     */
    var generationJob: Job? = null
    /**
     * Inputs key recorded when scripts were generated; blank means no scripts were made, so
     * refreshBlankState leaves the slots alone.
     */
    var slotKey: String = ""
    /**
     * Compared with buildModelKey in loadModels; reset and loadRecord blank it so models load
     * again.
     */
    var lastConfigKey: String = ""
    /**
     * localIds of the slots in the current generation run, in target order; findSlot maps a result
     * index into it.
     */
    var activeSlotIds: List<Long> = emptyList()
    /**
     * Backup of the one slot being regenerated; written back when that run fails or is superseded
     * by another regenerateSlots call.
     */
    internal var pendingSlotUpdate: RegenerateBackup? = null
    /**
     * Slots that finished in the current run, in finishing order; markSlotFailed adds failed ones
     * and each new run clears the set.
     */
    val completedSlotIds: LinkedHashSet<Long> = LinkedHashSet()
    /**
     * Only the first failure reason of a run is kept; later ones are ignored until the next run
     * clears it.
     */
    var firstFailReason: String = ""
    /**
     * True means no talent is sent: selectedTalentId and the request's talentId are then null.
     */
    var useDefaultTalent: Boolean = true
    var selectedIndex: Int = -1
    /**
     * Talent of a loaded record: MIN_VALUE means unset, so buildTalentKey follows the live choice;
     * 0 or a negative id gives "none", a positive id is used as is.
     */
    var talentIdHint: Long = Long.MIN_VALUE
    /** The store's refreshCount at the last talent sync; -1 until the first sync. */
    var lastRefreshCount: Int = -1
    var selectedTalent: CarryVideoTalentBean? = null
    /**
     * The talent last confirmed by the repository; talentChangedSinceSync compares against it.
     */
    var syncedTalentId: Long? = null
    /**
     * Id of a talent added while the default was in use; selectTalent and clearTalent drop it.
     */
    var pendingTalentId: Long? = null
    var talentDirty: Boolean = false
    var talentChanged: Boolean = false
    var talentChangedSinceSync: Boolean = false
    /**
     * Set by refreshBlankState when scripts exist but the inputs changed since slotKey was
     * recorded.
     */
    var hasBlankSlots: Boolean = false
    val slotManager: ChatMessageList = ChatMessageList()

    // --- 计算属性与映射 ---
    fun findSlot(index: Int, scriptId: String): ScriptSlot? {
        if (scriptId.isNotBlank()) {
            val matched = slotManager.items.firstOrNull { it.scriptId == scriptId }
            if (matched != null) return matched
        }
        val id = activeSlotIds.getOrNull(index) ?: return null
        return slotManager.items.firstOrNull { it.localId == id }
    }

    val hasValidImage: Boolean get() = imageFiles.any { ImageFilter.isPresignReady(it) }
    /**
     * Status 0 means the upload has not finished.
     */
    val hasUnfinishedImage: Boolean get() = imageFiles.any { it.status == 0 }
    /** Some product image failed to upload (status 2). */
    fun hasFailedImage(): Boolean = imageFiles.any { it.status == 2 }
    /** There are product images and every one is uploaded and usable. */
    fun allImagesValid(): Boolean = imageFiles.isNotEmpty() && imageFiles.all { ImageFilter.isPresignReady(it) }
    val hasVideoUrl: Boolean get() = sourceVideoUrl.isNullOrBlank().not()
    /**
     * Every channel except HOT_REPLICA counts as commerce mode.
     */
    val isCommerceMode: Boolean get() = strategy.getTransport() != CarryChannel.HOT_REPLICA
    /**
     * Batch mode is the slot list's forceRefresh flag, and it only counts outside hot replica.
     */
    val canRegenerate: Boolean get() = isCommerceMode && slotManager.forceRefresh
    /**
     * URLs keep image order, and this order feeds buildTalentKey, so reordering images changes the
     * key.
     */
    fun collectImageUrls(): ArrayList<String> = ArrayList(imageFiles.filter { ImageFilter.isPresignReady(it) }.mapNotNull { it.presignUrl })
    /**
     * A slot counts only when READY, holding a script id and chosen for video; the count scales
     * the points estimate.
     */
    val readySlots: ArrayList<ScriptSlot> get() = ArrayList(slotManager.items.filter { it.status == SlotStatus.READY && it.scriptId.isNotBlank() && it.selectedForVideo })

    // 已有图片、卖点、脚本或生成结果时可提交
    val canSubmit: Boolean
        get() = imageFiles.isNotEmpty() || sellingPoint.isNotBlank() ||
            slotManager.items.any { it.scriptId.isNotBlank() } || generatedVideoUrl != null

    /**
     * The option flagged selected, else the first option; null when there are no options.
     */
    val getDefaultScriptOption: CreationTypeItem? get() = run {
        val default = scriptOptions.firstOrNull { it.selected }
        default ?: scriptOptions.firstOrNull()
    }

    val countReadyImages: Int get() = imageFiles.count { ImageFilter.isPresignReady(it) }
    /**
     * Keeps models that allow a reference video, accept at least max(1, ready images) images (1
     * when the model gives no limit) and have an audio config for videoDuration. With 3 ready
     * images, a model allowing 2 is skipped; with none ready, the target is 1.
     */
    val eligibleModels: ArrayList<VideoModel>
        get() {
            val targetCount = countReadyImages.coerceAtLeast(1)
            val list = ArrayList<VideoModel>()
            for (model in videoModels) {
                if (!model.enableReferVideo()) continue
                val config = model.capabilityConfig
                val count = config?.referToVideo?.maxImages ?: 1
                if (count < targetCount) continue
                val modelConfigs = model.videoConfigs ?: continue
                if (modelConfigs.isEmpty()) continue
                val hasDuration = modelConfigs.any { (it.duration == videoDuration) && it.audio }
                if (hasDuration) list.add(model)
            }
            return list
        }

    val isAnyGenerating: Boolean get() = slotManager.items.any { it.status == SlotStatus.GENERATING }
    /**
     * True only when some slot is READY with a script id and no slot is GENERATING.
     */
    val hasReadySlotWhileGenerating: Boolean get() {
        val hasReady = slotManager.items.any { it.status == SlotStatus.READY && it.scriptId.isNotBlank() }
        if (!hasReady) return false
        if (slotManager.items.isEmpty()) return true
        return slotManager.items.none { it.status == SlotStatus.GENERATING }
    }

    /**
     * An empty slot list still counts as one slot.
     */
    val slotCount: Int get() = slotManager.items.size.coerceAtLeast(1)

    /**
     * Distinct resolutions, in config order, of the selected model's audio configs for
     * videoDuration; empty without a model.
     */
    val resolutionsForDuration: List<String>
        get() {
            val model = selectedModel
            val modelConfigs = model?.videoConfigs
            val candidates = modelConfigs?.filter { (it.duration == videoDuration) && it.audio }
            return candidates?.map { it.resolution }?.distinct() ?: emptyList()
        }

    fun countSlotsOfType(typeCode: String): Int = slotManager.items.count { it.typeCode == typeCode }
    /**
     * Null while the default talent is in use, even if selectedTalent still holds a card.
     */
    val selectedTalentId: Long?
        get() = if (!useDefaultTalent) selectedTalent?.id else null
    /**
     * Slot type codes joined by commas, then the talent key. Slots of types a and b, one ready
     * image u, no talent, 10 s, selling point s and no video give "a,b|u|none|10|s|".
     */
    fun buildSlotKey(): String {
        return slotManager.items.joinToString(",") { it.typeCode } + "|" + buildTalentKey()
    }

    /**
     * A set talentIdHint wins: a positive id or "none". Unset, the live choice is used: "none" for
     * the default talent, else the selected id, or "" when no card is held.
     */
    fun buildTalentKey(): String {
        val imageUrls = collectImageUrls()
        var imageKey = imageUrls.joinToString(",")
        val talentId = talentIdHint
        var talentKey = "none"
        if (talentId != Long.MIN_VALUE) {
            if (talentId > 0) talentKey = talentId.toString()
        } else {
            if (!useDefaultTalent) {
                val selectedTalent = selectedTalent
                talentKey = selectedTalent?.id?.toString() ?: ""
            }
        }
        val effectiveUrl = sourceVideoUrl ?: ""
        return imageKey + "|" + talentKey + "|" + videoDuration + "|" + sellingPoint + "|" + effectiveUrl
    }

    /**
     * Returns true at once when the choice has not changed since the last sync. A thrown
     * repository error counts as false; only a confirmed choice updates syncedTalentId and the
     * store's firstTalentId.
     */
    suspend fun syncTalentSuspend(): Boolean {
        if (!talentChangedSinceSync) return true
        val talentId = selectedTalentId
        val exists = runCatching { CarryVideoRepository.selectTalent(talentId) }.getOrDefault(false)
        if (exists) {
            syncedTalentId = talentId
            talentChangedSinceSync = false
            CarryVideoTalentStore.firstTalentId = talentId
            return true
        }
        return false
    }

    /**
     * Example: 10 s with no ready images gives "10|1"; models reload when this changes.
     */
    fun buildModelKey(): String {
        val targetCount = countReadyImages.coerceAtLeast(1)
        return "$videoDuration|$targetCount"
    }

    // --- Slot list edits of the script page (ScriptDeleteAction) ---

    /** The script slots, under the name the slot actions use. */
    val slotList: ChatMessageList get() = slotManager

    /** [eventChannel], where the slot actions post their change signals. */
    val events: MutableSharedFlow<Any> get() = eventChannel

    /** The script source, as the reports read it ([AnalyticsSession.categoryId]). */
    val params: AnalyticsSession get() = strategy

    /**
     * The inputs key the scripts were made with ([slotKey]); blank while no script was made. A
     * slot edit records the key again so the other slots keep their scripts.
     */
    var scriptText: String
        get() = slotKey
        set(value) {
            slotKey = value
        }

    /** The key of the current inputs and slots ([buildSlotKey]). */
    fun buildScriptText(): String = buildSlotKey()

    /** Re-checks the slots against the recorded key ([refreshBlankState]). */
    fun refreshScript() = refreshBlankState()

    /** Brings the values taken from the slots (the points estimate) in line after a slot edit. */
    fun syncSlots() = updatePointsEstimate()

    /** Slot edits are reported in batch mode, where they change the batch config. */
    fun shouldReport(): Boolean = canRegenerate

    /** The event a slot edit reports ([name] is sent as its target): the batch config change. */
    @Suppress("UNUSED_PARAMETER")
    fun reportTitle(name: String): String = "commerce_batch_config_change"

    /** The page the slot edits are reported from. */
    fun reportPage(): String = "script"

    /** One-off events on [eventChannel] besides the slot signals. */
    sealed class Event {
        /** The talent store was refreshed and the selection reconciled with it. */
        object TalentSyncCompleted : Event()
    }

    /**
     * Shared across instances: talent lookups, the per-channel instance map and slot block
     * helpers.
     */
    companion object {
        /**
         * Parses the balance state's integral text as a Long; anything not numeric gives 0.
         */
        fun loadLastTalentId(): Long {
            val balanceState = ClawPptHelper.getBalanceState()
            val lastId = balanceState.getIntegral()
            return lastId.toLongOrNull() ?: 0L
        }
        /**
         * Weak references keep this map from holding a cleared view model; onCleared removes its
         * own entry.
         */
        @JvmField
        val pendingCleanups = LinkedHashMap<CarryChannel, WeakReference<VideoScriptViewModel>>()

        /** The live view model of each channel (weakly held), under the name the record pages use. */
        val instances get() = pendingCleanups

        /** Before the carry page closes, each live wizard saves its talent choice (syncTalentSuspend). */
        suspend fun cleanupPendingResources() {
            // Entries whose view model was collected are skipped; the rest sync one after another.
            pendingCleanups.values.mapNotNull { it.get() }.forEach { it.syncTalentSuspend() }
        }
        /**
         * Marks talentIdHint as unset, so keys follow the live talent choice.
         */
        private val TALENT_ID_UNSET = Long.MIN_VALUE
        private const val TALENT_ID_NONE = 0L

        /**
         * Expects the store state to be a TalentListState (the cast throws otherwise) and returns
         * at most its first 8 talents.
         */
        fun recentTalents(): List<CarryVideoTalentBean> =
            (CarryVideoTalentStore.talentState.value as TalentListState).talents.take(8)

        /**
         * Block types match "video_requirement" ignoring case; a null slot gives null.
         */
        fun findVideoRequirementBlock(slot: ScriptSlot?): CarryVideoScriptBlockBean? {
            return slot?.blocks?.firstOrNull { it.blockType.equals("video_requirement", ignoreCase = true) }
        }

        /**
         * The complement of findVideoRequirementBlock; its size is the segment count reported
         * after generation.
         */
        fun filterNonRequirementBlocks(slot: ScriptSlot?): List<CarryVideoScriptBlockBean> {
            return slot?.blocks?.filter { !it.blockType.equals("video_requirement", ignoreCase = true) } ?: emptyList()
        }
    }

    /**
     * Returns the Job so the caller can cancel or join the load.
     */
    fun startLoading(): Job =
        CoroutineLauncher.launch(viewModelScope) { loadState() }

    /**
     * Reselecting the current slot returns without a signal; an unknown id keeps the selection but
     * still emits ScriptSlotChangedEvent.
     */
    fun selectSlot(id: Long) {
        val selected = slotManager.getSelected()
        if (selected != null && selected.localId == id) return
        val exists = slotManager.items.any { it.localId == id }
        if (exists) {
            slotManager.selectedId = id
        }
        eventChannel.tryEmit(ScriptSlotChangedEvent.INSTANCE)
    }

    /**
     * Slots are reset only when a script exists, a key was recorded and the current key differs.
     * Example: scripts made at 10 s, duration changed to 15 s → the keys differ and every slot is
     * reset.
     */
    fun refreshBlankState() {
        hasBlankSlots = slotManager.items.any { it.scriptId.isNotBlank() } && slotKey.isNotBlank() && buildSlotKey() != slotKey
        slotManager.initIfEmpty(selectedScriptOption)
        if (hasBlankSlots) {
            slotManager.items.forEach { it.reset() }
        }
    }

    /**
     * Takes the audio config for videoDuration at the chosen resolution (ignoring case), else any
     * audio config for that duration. 20 points with 3 ready slots gives 60; no ready slot gives
     * 20; no model gives 0.
     */
    fun updatePointsEstimate() {
        val model = selectedModel
        val modelConfigs = model?.videoConfigs
        val typed = modelConfigs?.firstOrNull {
            it.duration == videoDuration && it.audio && it.resolution.equals(resolution, ignoreCase = true)
        } ?: modelConfigs?.firstOrNull { it.duration == videoDuration && it.audio }
        val points = typed?.points?.toLong() ?: 0L
        val count = readySlots.size.coerceAtLeast(1)
        estimatedPoints = points * count
    }

    /**
     * Does nothing without a model. The ratio falls back to "4:3" when the model lists none.
     */
    fun selectDefaults() {
        val model = selectedModel ?: return
        val ratios = model.aspectRatios ?: emptyList()
        if (aspectRatio.isBlank() || !ratios.contains(aspectRatio)) {
            aspectRatio = ratios.firstOrNull() ?: "4:3"
        }

        // Resolution priority: keep a listed one, else the default config's, else the first
        // option, else the current value. With options 720p and 1080p, current 480p and default
        // 1080p, the result is 1080p.
        val options = resolutionsForDuration
        val modelConfigs = model.videoConfigs
        val defaultResolution = modelConfigs?.firstOrNull {
            (it.duration == videoDuration) && it.audio && it.isDefault
        }?.resolution

        if (resolution.isBlank() || !options.contains(resolution)) {
            resolution = defaultResolution ?: options.firstOrNull() ?: resolution
        }
        updatePointsEstimate()
    }

    /**
     * Cancels generation before clearing so the running job is stopped first. The talent choice
     * itself (useDefaultTalent, selectedTalent, syncedTalentId) is kept.
     */
    fun reset() {
        generationJob?.cancel(null)
        imageFiles.clear()
        sellingPoint = ""
        videoDuration = 10
        generatedVideoUrl = null
        sourceVideoUrl = null
        outputVideoUrl = null
        videoReady = false
        uploadProgress = 0
        isUploading = false
        isSubmitting = false
        draftName = ""
        draftId = ""
        hasBlankSlots = false

        // 槽位恢复
        val option = selectedScriptOption
        // Slots are rebuilt from the selected option, and batch mode is turned off.
        slotManager.items.clear()
        slotManager.forceRefresh = false
        slotManager.initIfEmpty(option)
        activeSlotIds = emptyList()
        pendingSlotUpdate = null
        completedSlotIds.clear()
        firstFailReason = ""
        slotKey = ""

        // 模型及估算重设
        selectedModel = null
        aspectRatio = ""
        resolution = ""
        lastConfigKey = ""
        estimatedPoints = 0L

        // 标志重设
        typeCode = null
        modelCode = null
        hasRecordLoaded = false
        recordLoaded = false
        isFirstLoad = true

        // 达人还原重设
        talentIdHint = TALENT_ID_UNSET
        pendingTalentId = null
        talentDirty = false
        talentChanged = false

        // Launches CarryVideoSyncAction once everything is cleared.
        startGeneration()
    }

    /**
     * The new talent goes after the current choice (or where insertAfter places it for null while
     * the default is in use); only then is its id kept as pending.
     */
    fun addTalent(talent: CarryVideoTalentBean) {
        val currentId = if (useDefaultTalent) null else selectedTalent?.id
        CarryVideoTalentStore.insertAfter(talent, currentId)
        if (useDefaultTalent) {
            pendingTalentId = talent.id
        }
        CarryVideoTalentStore.syncPolling()
    }

    /**
     * Prefers the store's firstTalentId when positive, taking a selectable match before any match;
     * otherwise the first talent flagged selected and selectable. The result becomes the synced
     * baseline, so nothing counts as changed, but talentDirty is set.
     */
    fun restoreTalentSelection() {
        val lastId = CarryVideoTalentStore.firstTalentId?.takeIf { it > 0L }
        val talent = if (lastId != null) {
            CarryVideoTalentStore.getTalents().firstOrNull { it.id == lastId && it.isSelectable() }
                ?: CarryVideoTalentStore.getTalents().firstOrNull { it.id == lastId }
        } else {
            CarryVideoTalentStore.getTalents().firstOrNull { it.selected && it.isSelectable() }
        }
        if (talent != null) {
            useDefaultTalent = false
            selectedTalent = talent
            syncedTalentId = talent.id
        } else {
            useDefaultTalent = true
            selectedTalent = null
            syncedTalentId = null
        }
        talentChangedSinceSync = false
        talentChanged = false
        talentDirty = true
    }

    /** The default talent is in use: picking any card changes the choice. */
    val isSelectionLocked: Boolean get() = useDefaultTalent

    /** Chooses [talent] for the videos ([selectTalent]). */
    fun chooseTalent(talent: CarryVideoTalentBean) = selectTalent(talent)

    /**
     * A talent missing from the store is put at the front of its list. talentChangedSinceSync is
     * true only when the new id differs from syncedTalentId: synced 5 and chosen 5 gives false.
     */
    fun selectTalent(talent: CarryVideoTalentBean) {
        pendingTalentId = null
        val currentState = CarryVideoTalentStore.talentState
        val state = currentState.value as TalentListState
        if (state.talents.none { it.id == talent.id }) {
            currentState.value = state.copy(talents = listOf(talent) + state.talents)
        }
        useDefaultTalent = false
        selectedTalent = talent
        talentDirty = true
        talentChanged = true
        talentChangedSinceSync = selectedTalentId != syncedTalentId
    }

    /**
     * Turns batch mode (several slots of any types) on or off; turning it off keeps one slot of the
     * selected type.
     */
    fun configureBatch(enabled: Boolean) {
        // Emits ScriptSlotChangedEvent whether batch mode was on or off.
        slotManager.forceRefresh = enabled
        if (!enabled) selectedScriptOption?.let { slotManager.replaceWith(it) }
        eventChannel.tryEmit(ScriptSlotChangedEvent.INSTANCE)
    }

    /** Requirement texts being edited, by item; a saved edit is written into its item. */
    private val requirementDrafts = HashMap<CarryVideoScriptItemBean, String>()

    /** The text to edit for [item]: its unsaved draft when there is one, else [original]. */
    fun effectiveContent(item: CarryVideoScriptItemBean, original: String?): String = requirementDrafts[item] ?: original.orEmpty()

    /** Keeps the editor's text for [item] as its draft. */
    fun updateCanvas(item: CarryVideoScriptItemBean, text: String) {
        // Drafts are keyed by item, so each item keeps at most one draft.
        requirementDrafts[item] = text
    }

    /** The text a save would store for [item]. */
    fun contentAt(item: CarryVideoScriptItemBean): String = requirementDrafts[item] ?: item.content.orEmpty()

    /** Stores the draft in [item]; the selected slot then holds edited requirements. */
    fun markAsSaved(item: CarryVideoScriptItemBean) {
        // Content changes only when a draft exists, but the selected slot is marked edited either
        // way.
        requirementDrafts.remove(item)?.let { item.content = it }
        slotManager.getSelected()?.edited = true
    }

    /** A saved requirement change regenerates the script when the selected slot already has one. */
    fun shouldGenerateAfterSave(): Boolean = slotManager.getSelected()?.scriptId?.isNotBlank() == true

    /** Regenerates the selected slot's script unless a generation is running. */
    fun triggerGenerateIfCompleted() {
        // Regenerate-selected mode: only the selected slot, and only if it already has a script.
        if (!isAnyGenerating) regenerateSlots(true, false)
    }

    /** No talent is used (the default one); like selectTalent, the choice counts as changed. */
    fun clearTalent() {
        // The default talent sends no talent id, so against a null synced id this is no change.
        pendingTalentId = null
        useDefaultTalent = true
        selectedTalent = null
        talentDirty = true
        talentChanged = true
        talentChangedSinceSync = selectedTalentId != syncedTalentId
    }

    /**
     * Does nothing for the default talent or when the choice already leads; otherwise moves it to
     * the front without duplicates.
     */
    fun syncTalentToRepo() {
        val talent = (if (useDefaultTalent) null else selectedTalent) ?: return
        val currentState = CarryVideoTalentStore.talentState
        val state = currentState.value as TalentListState
        val first = state.talents.firstOrNull()
        if (first?.id == talent.id) return
        currentState.value = state.copy(talents = listOf(talent) + state.talents.filter { it.id != talent.id })
    }

    /**
     * Restores the wizard from a saved record: inputs, one slot holding the record's script, the
     * record's model choices and a recorded slotKey, then restarts the sync action.
     */
    fun loadRecord(record: CarryVideoRecordBean, sellPoint: String) {
        generationJob?.cancel(null)
        val duration = record.duration
        videoDuration = if (duration <= 0) 10 else duration
        sellingPoint = sellPoint
        imageFiles.clear()
        val productImages = record.productImages
        if (productImages != null) {
            // The index advances on blank URLs too, so thumbnails stay aligned with their image
            // positions.
            var imgIndex = 0
            for (imgUrl in productImages) {
                if (!imgUrl.isNullOrBlank()) {
                    val homeFileBean = HomeFileBean()
                    homeFileBean.presignUrl = imgUrl
                    val thumbs = record.productImageThumbs
                    homeFileBean.thumbnailUrl = thumbs?.getOrNull(imgIndex)
                    // Record images count as uploaded (status 1) and need no upload.
                    homeFileBean.status = 1
                    homeFileBean.type = 1
                    imageFiles.add(homeFileBean)
                }
                imgIndex++
            }
        }
        generatedVideoUrl = null
        val sourceVideo = record.sourceVideoUrl
        sourceVideoUrl = sourceVideo
        outputVideoUrl = null
        videoReady = false
        val hasSourceVideo = sourceVideo != null && sourceVideo.isNotBlank()
        uploadProgress = if (hasSourceVideo) 100 else 0
        isUploading = false
        isSubmitting = false
        draftName = ""
        draftId = ""
        hasBlankSlots = false
        typeCode = record.typeCode
        // resolveScriptOption consumes typeCode, so it is only called once options are loaded.
        if (scriptOptions.isNotEmpty()) {
            selectedScriptOption = resolveScriptOption()
        }
        val content = record.scriptContent ?: ""
        val code = record.typeCode ?: ""
        val optionName = selectedScriptOption?.typeName ?: ""
        val scriptId = record.scriptId
        // A record with a script id opens READY; without one the slot is IDLE and can generate.
        val status = if (scriptId != null && scriptId.isNotBlank()) SlotStatus.READY else SlotStatus.IDLE

        val mappedFields = mapScriptFields(content)

        // Marked edited, as its blocks come from the stored script, not a fresh generation.
        val slot = ScriptSlot(
            typeCode = code,
            typeName = optionName,
            scriptId = scriptId ?: "",
            status = status,
            rawOutput = content,
            blocks = mappedFields.toMutableList(),
            edited = true
        )
        // The record's script becomes the only, selected slot, and batch mode is turned off.
        slotManager.items.clear()
        slotManager.items.add(slot)
        slotManager.forceRefresh = false
        slotManager.selectedId = slot.localId
        activeSlotIds = emptyList()
        pendingSlotUpdate = null
        completedSlotIds.clear()
        firstFailReason = ""
        val talentId = record.talentId
        val talentText = if (talentId != null && talentId != 0L) talentId.toString() else "none"
        // Same layout as buildSlotKey for a single slot of this type, so with a positive or absent
        // talent id refreshBlankState sees no change until an input is edited.
        slotKey = code + "|" + collectImageUrls().joinToString(",") + "|" + talentText + "|" +
            videoDuration + "|" + sellPoint + "|" + (sourceVideoUrl ?: "")
        val talentKey = collectImageUrls().joinToString(",") + "|" + talentText + "|" +
            videoDuration + "|" + sellPoint + "|" + (sourceVideoUrl ?: "")
        // The model is cleared but its code kept, so selectModel can pick the record's model after
        // lastConfigKey forces a reload.
        selectedModel = null
        modelCode = record.modelCode
        aspectRatio = record.aspectRatio ?: ""
        resolution = record.resolution ?: ""
        lastConfigKey = ""
        estimatedPoints = 0L
        // An absent record talent becomes 0, giving "none" in keys rather than the live choice.
        talentIdHint = talentId ?: TALENT_ID_NONE
        pendingTalentId = null
        talentDirty = false
        talentChanged = false
        startGeneration()
        recordLoaded = true
        hasRecordLoaded = true
    }

    // --- 其他方法 ---
    fun mapScriptFields(scriptContent: String): List<CarryVideoScriptBlockBean> {
        // For STORE_VISIT the product_highlights field gets the store-visit label resource; other
        // channels pass no label changes.
        return CarryScriptParser.parseScript(scriptContent, if (strategy.getTransport() == CarryChannel.STORE_VISIT) mapOf(Pair("product_highlights", R.string.str_store_visit_field_store_highlights)) else emptyMap())
    }

    /**
     * The record's typeCode is used once and cleared; an unknown code falls back to the default
     * option.
     */
    fun resolveScriptOption(): CreationTypeItem? {
        val code = typeCode
        if (code != null) {
            val option = scriptOptions.firstOrNull { it.typeCode == code }
            typeCode = null
            if (option != null) return option
        }
        return getDefaultScriptOption
    }

    /**
     * Reuses the loaded list when the duration and ready-image count match the last load;
     * otherwise ListLoader fetches them.
     */
    fun loadModels() {
        if (videoModels.isNotEmpty() && (lastConfigKey == buildModelKey())) {
            selectModel()
        } else {
            CoroutineLauncher.launch(viewModelScope) { ListLoader(this@VideoScriptViewModel).invoke() }
        }
    }

    /**
     * A record's model code wins if eligible. Otherwise: recommended eligible, first eligible,
     * first allowing a reference video, then any model; null only with no models.
     */
    fun selectModel() {
        val code = modelCode
        if (code != null) {
            val matched = eligibleModels.firstOrNull { it.model == code }
            if (matched != null) {
                selectedModel = matched
                selectDefaults()
                return
            }
            modelCode = null
        }
        val candidates = eligibleModels
        val model = candidates.firstOrNull { it.isRecommended }
        selectedModel = model ?: candidates.firstOrNull() ?: videoModels.firstOrNull { it.enableReferVideo() } ?: videoModels.firstOrNull()
        selectDefaults()
    }

    /**
     * Keeps the current option when the selected slot's type isn't among the options.
     */
    fun syncScriptOption() {
        val slotType = slotManager.getSelected()?.typeCode
        if (slotType != null) {
            selectedScriptOption = scriptOptions.firstOrNull { it.typeCode == slotType } ?: selectedScriptOption
        }
    }

    fun startGeneration() {
        CoroutineLauncher.launch(viewModelScope) { CarryVideoSyncAction(this@VideoScriptViewModel)() }
    }

    /**
     * An unknown slot reports index 0; failures report 0 segments and the reason. Success on the
     * second slot with 3 segments sends result=success, segment_count=3, video_index=1.
     */
    fun trackGenerateResult(slot: ScriptSlot, success: Boolean, failReason: String) {
        val index = slotManager.items.indexOfFirst { it.localId == slot.localId }
        val effectiveIndex = index.coerceAtLeast(0)
        val segmentCount = if (success) filterNonRequirementBlocks(slot).size else 0
        val channelLabel = LinkUtils.channelSourceLabel(strategy.getTransport())
        val videoTypeId = slot.typeCode
        val scriptSource = "regenerate"
        val params = mutableMapOf<String, String>("result" to (if (success) "success" else "fail"))
        if (channelLabel.isNotBlank()) params["mode"] = channelLabel
        if (success) {
            params["segment_count"] = segmentCount.toString()
        } else {
            params["fail_reason"] = failReason
        }
        params["video_index"] = effectiveIndex.toString()
        if (videoTypeId.isNotBlank()) params["video_type_id"] = videoTypeId
        if (scriptSource.isNotBlank()) params["script_source"] = scriptSource
        Analytics.trackEventWithDefaults("commerce_script_generate_result", params, 0, 4)
    }

    /**
     * Only slots of the current run that are still GENERATING are failed; finished ones keep their
     * result.
     */
    fun failActiveSlots(reason: String) {
        val slots = activeSlotIds.mapNotNull { id -> slotManager.items.firstOrNull { it.localId == id } }
        slots.filter { it.status == SlotStatus.GENERATING }.forEach { markSlotFailed(it, reason) }
    }

    /**
     * A failed regeneration of the backed-up slot restores the backup as READY; any other slot
     * becomes FAILED, loses its script id and is dropped from the video selection.
     */
    fun markSlotFailed(slot: ScriptSlot, reason: String) {
        completedSlotIds.add(slot.localId)
        if (firstFailReason.isBlank()) {
            firstFailReason = reason
        }
        val pending = pendingSlotUpdate
        if (pending != null && pending.localId == slot.localId) {
            // 重新生成失败时还原备份的脚本
            slot.scriptId = pending.scriptId
            slot.rawOutput = pending.rawOutput
            slot.blocks.clear()
            slot.blocks.addAll(pending.blocks)
            slot.edited = pending.edited
            slot.selectedForVideo = pending.selectedForVideo
            slot.status = SlotStatus.READY
            slot.errorMessage = ""
            slot.outputBuffer.setLength(0)
            pendingSlotUpdate = null
            trackGenerateResult(slot, false, reason)
            return
        }
        slot.status = SlotStatus.FAILED
        slot.scriptId = ""
        slot.selectedForVideo = false
        slot.errorMessage = reason
        trackGenerateResult(slot, false, reason)
    }

    /**
     * Modes: regenerateSelected redoes the selected slot's existing script; generateSelectedOnly
     * generates the selected slot if it is IDLE or FAILED; otherwise every idle or failed slot.
     */
    fun regenerateSlots(regenerateSelected: Boolean, generateSelectedOnly: Boolean) {
        generationJob?.cancel(null)
        // A backup still pending means a regeneration was cut off; its slot gets the old script
        // back before the new run.
        val pending = pendingSlotUpdate
        if (pending != null) {
            val target = slotManager.items.firstOrNull { it.localId == pending.localId }
            if (target != null) {
                target.scriptId = pending.scriptId
                target.rawOutput = pending.rawOutput
                target.blocks.clear()
                target.blocks.addAll(pending.blocks)
                target.edited = pending.edited
                target.selectedForVideo = pending.selectedForVideo
                target.status = SlotStatus.READY
                target.errorMessage = ""
                target.outputBuffer.setLength(0)
            }
            pendingSlotUpdate = null
        }
        completedSlotIds.clear()
        firstFailReason = ""
        // Slots left GENERATING by the cancelled job are reset before the blank check.
        slotManager.items.filter { it.status == SlotStatus.GENERATING }.forEach { it.reset() }
        refreshBlankState()

        val targets: List<ScriptSlot> = if (regenerateSelected) {
            val selected = slotManager.getSelected()
            val selectedValid = if (selected != null && selected.scriptId.isNotBlank()) selected else null
            listOfNotNull(selectedValid)
        } else if (generateSelectedOnly) {
            val selected = slotManager.getSelected()
            val validSelected = if (selected == null || selected.status == SlotStatus.IDLE || selected.status == SlotStatus.FAILED) {
                selected
            } else {
                null
            }
            listOfNotNull(validSelected)
        } else {
            slotManager.getIdleOrFailed()
        }

        // Regeneration only needs the script id. Fresh generation outside hot replica needs every
        // target to have a type, and hot replica needs a reference video; otherwise the map stays
        // empty.
        val references: Map<String, Any?> = if (regenerateSelected) {
            val selectedScriptId = slotManager.getSelected()?.scriptId ?: ""
            if (selectedScriptId.isBlank()) {
                emptyMap()
            } else {
                mapOf("scriptId" to (slotManager.getSelected()?.scriptId ?: ""))
            }
        } else if (targets.isEmpty()) {
            emptyMap()
        } else if (strategy.getTransport() != CarryChannel.HOT_REPLICA && targets.any { it.typeCode.isBlank() }) {
            emptyMap()
        } else if (strategy.getTransport() != CarryChannel.HOT_REPLICA || hasVideoUrl) {
            // The request's single type is the first target's; the full list goes in typeCodes for
            // ORIGINAL_COMMERCE or storeTypeCodes for STORE_VISIT.
            val option = scriptOptions.firstOrNull { it.typeCode == targets.first().typeCode }
            val typeCodes = targets.map { it.typeCode }
            val request = ScriptGenerateInput(
                typeCode = option?.typeCode ?: "",
                typeDescription = option?.description ?: "",
                imageUrls = collectImageUrls(),
                prompt = sellingPoint,
                durationSeconds = videoDuration,
                talentId = if (!useDefaultTalent) selectedTalent?.id else null,
                referenceVideoUrl = sourceVideoUrl,
                typeCodes = if (strategy.getTransport() == CarryChannel.ORIGINAL_COMMERCE) typeCodes else emptyList(),
                storeTypeCodes = if (strategy.getTransport() != CarryChannel.STORE_VISIT) emptyList() else typeCodes
            )
            @Suppress("UNCHECKED_CAST")
            (strategy.toParams(request) as Map<String, Any?>)
        } else {
            emptyMap()
        }
        // Without params or targets nothing changes: no slot is marked and no job starts.
        if (references.isEmpty() || targets.isEmpty()) return
        // 仅在重新生成选中脚本时备份原内容，失败时还原
        val single = if (regenerateSelected) targets.singleOrNull() else null
        pendingSlotUpdate = if (single != null) {
            RegenerateBackup(single.localId, single.scriptId, single.rawOutput, single.blocks.toList(), single.edited, single.selectedForVideo)
        } else {
            null
        }
        activeSlotIds = targets.map { it.localId }

        targets.forEach { target ->
            target.status = SlotStatus.GENERATING
            target.errorMessage = ""
            target.outputBuffer.setLength(0)
            // Fresh generation empties the targets; regeneration keeps the old script visible
            // until the new one arrives.
            if (!regenerateSelected) {
                target.scriptId = ""
                target.rawOutput = ""
                target.blocks.clear()
                target.edited = false
            }
        }
        // Records the inputs key now, so later edits make refreshBlankState reset these scripts.
        slotKey = buildSlotKey()
        val talentKey = buildTalentKey()
        imageFiles.toList()

        // The job is kept so the next run, reset or loadRecord can cancel it.
        generationJob = CoroutineLauncher.launch(viewModelScope) {
            FetchRecordsJob(this@VideoScriptViewModel, regenerateSelected, references, targets).run()
        }
    }

    /**
     * Removes only the entry pointing at this instance, leaving other channels' entries.
     */
    public override fun onCleared() {
        pendingCleanups.entries.removeAll { it.value.get() === this }
        super.onCleared()
    }

}
