/*
 * Loads the chat home's chosen models into the view model, taking them from ChannelModelPrefs or
 * building defaults from ModelLoadManager when none are saved. With saved choices, it publishes
 * them at once as SUCCESS, waits for any active model load job, then checks each saved model
 * against the loaded catalogue by code. Unknown models are dropped and changed fields are copied
 * over. With no saved choices, it shows LOADING, waits for the load job, then builds and saves
 * defaults from the first group or the first model type.
 */
package unnamed

import com.solrodor.kmzs.bean.AiModelBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class LoadModelsLambda(
    private val forceRefresh: Boolean,
    private val viewModel: ChatHomeViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When forceRefresh is set, the last session is restored first, and a successful restore
        // stops the saved choices from replacing the session's model selection.
        var restored = false
        if (forceRefresh) {
            restored = viewModel.restoreLastSession()
        }
        // A non-blank session key also means the selection belongs to the session, so
        // updateSelectedModels is skipped in both branches below.
        val isFromSession = !viewModel.sessionCoordinator.sessionKey().isBlank()
        var choiceModels = ChannelModelPrefs.instance.getChoiceModels().toMutableList()
        if (choiceModels.isNotEmpty()) {
            // Every saved choice is reset to playing and unpinned, whatever state was stored.
            choiceModels.forEach {
                it.isPlaying = true
                it.isPin = false
            }
            if (!restored && !isFromSession) {
                viewModel.updateSelectedModels(choiceModels, false)
            }
            viewModel.persistedModels.clear()
            viewModel.persistedModels.addAll(choiceModels)
            viewModel.loadStateFlow.value = LoadState2.SUCCESS
            // Saved choices are shown before the catalogue load finishes; the join only makes the
            // checks below wait for loaded data.
            ModelLoadManager.loadJob?.takeIf { it.isActive }?.join()
        } else {
            viewModel.loadStateFlow.value = LoadState2.LOADING
            ModelLoadManager.loadJob?.takeIf { it.isActive }?.join()
            // After waiting, an empty model type list leads to FAILED, and no defaults are saved.
            if (ModelLoadManager.modelTypeList.isEmpty()) {
                viewModel.loadStateFlow.value = LoadState2.FAILED
                return
            }
            val defaultModelList = ArrayList<AiModelBean>()
            val modelsByCode = ModelLoadManager.allModels
            val groupModels = ModelLoadManager.groupModels
            if (groupModels.isNotEmpty() && modelsByCode.isNotEmpty()) {
                // Defaults are the first group's models looked up by code, and codes missing from
                // allModels are skipped; for example, if group 0 lists A, B and C and allModels
                // lacks B, the defaults are A and C.
                groupModels[0].models.forEach { model ->
                    val bean = modelsByCode[model.code]
                    if (bean != null) {
                        defaultModelList.add(bean.aiModelBean)
                    }
                }
            }
            // modelTypeList was checked as non-empty above, so this fallback always leaves at
            // least one default.
            if (defaultModelList.isEmpty()) {
                defaultModelList.add(ModelLoadManager.modelTypeList[0].aiModelBean)
            }
            if (defaultModelList.isNotEmpty()) {
                choiceModels.addAll(defaultModelList)
                ChannelModelPrefs.instance.saveChoiceModels(choiceModels)
                if (!restored && !isFromSession) {
                    viewModel.updateSelectedModels(choiceModels, false)
                }
                viewModel.persistedModels.clear()
                viewModel.persistedModels.addAll(choiceModels)
                viewModel.loadStateFlow.value = LoadState2.SUCCESS
            }
            return
        }
        // If the catalogue is still empty, the saved choices are kept as they are instead of all
        // being removed as unknown.
        if (ModelLoadManager.modelTypeList.isEmpty()) return
        val modelsByCodeForRetry = ModelLoadManager.allModels
        var changed = false
        // The iterator lets models that the catalogue no longer has be removed from the list in
        // place.
        val iterator = choiceModels.iterator()
        while (iterator.hasNext()) {
            val choiceBean = iterator.next()
            val remoteModelBean = modelsByCodeForRetry[choiceBean.code]?.aiModelBean
            if (remoteModelBean == null) {
                iterator.remove()
                changed = true
                continue
            }
            // A fresh ref for each model is passed to every notifyIfChanged call and read
            // afterwards to decide whether this choice changed.
            val modelRef = Ref.BooleanRef()
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.name, remoteModelBean.name) { choiceBean.name = remoteModelBean.name }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.icon, remoteModelBean.icon) { choiceBean.icon = remoteModelBean.icon }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.iconUrl, remoteModelBean.iconUrl) { choiceBean.iconUrl = remoteModelBean.iconUrl }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.desc, remoteModelBean.desc) { choiceBean.desc = remoteModelBean.desc }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.providerName, remoteModelBean.providerName) { choiceBean.providerName = remoteModelBean.providerName }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.longDesc, remoteModelBean.longDesc) { choiceBean.longDesc = remoteModelBean.longDesc }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.rating, remoteModelBean.rating) { choiceBean.rating = remoteModelBean.rating }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.usage, remoteModelBean.usage) { choiceBean.usage = remoteModelBean.usage }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.finalPriceIndex, remoteModelBean.finalPriceIndex) { choiceBean.finalPriceIndex = remoteModelBean.finalPriceIndex }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.search, remoteModelBean.search) { choiceBean.search = remoteModelBean.search }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.reasoning, remoteModelBean.reasoning) { choiceBean.reasoning = remoteModelBean.reasoning }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.image, remoteModelBean.image) { choiceBean.image = remoteModelBean.image }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.status, remoteModelBean.status) { choiceBean.status = remoteModelBean.status }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.isRecommended, remoteModelBean.isRecommended) { choiceBean.isRecommended = remoteModelBean.isRecommended }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.isNew, remoteModelBean.isNew) { choiceBean.isNew = remoteModelBean.isNew }
            ChatHomeViewModel.notifyIfChanged(modelRef, choiceBean.file, remoteModelBean.file) { choiceBean.file = remoteModelBean.file }
            if (modelRef.element) {
                changed = true
            }
        }
        // Choices are saved and republished only after a removal or a changed model; the session
        // key is read again here instead of reusing isFromSession, and restored is not checked.
        if (changed) {
            ChannelModelPrefs.instance.saveChoiceModels(choiceModels)
            viewModel.persistedModels.clear()
            viewModel.persistedModels.addAll(choiceModels)
            if (viewModel.sessionCoordinator.sessionKey().isBlank()) {
                viewModel.updateSelectedModels(choiceModels, false)
            }
        }
    }
}
