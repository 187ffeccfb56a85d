/*
 * Saves profile tabs one by one through the API service, continuing past failures, and keeps the
 * last good profile and the last failed response in locals. listState is updated once at the end,
 * after every request has finished.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawProfileBean
import com.solrodor.kmzs.bean.ClawProfileSaveBody
import java.util.concurrent.CancellationException

/**
 * 依次保存各个 tab 的内容：每个 tab 调用各自的保存接口，成功时回写 profile 并上报埋点。
 * 全部处理完后把最新 profile 写回 listState、结束保存中状态，再根据是否有未成功的响应
 * 发出成功事件或错误。
 */
internal class SaveProfilesCoroutine(
    private val tabs: List<ContentTab>,
    private val viewModel: ProfileViewModel,
    private val serializer: PersonalContents
) {
    suspend operator fun invoke() {
        val list = tabs
        val vm = viewModel
        val collector = serializer
        // 最后一次成功返回的 profile，全部保存完成后一次性写回 listState
        var savedProfile: ClawProfileBean? = null
        // 最近一次未成功的响应（请求异常时不覆盖已有的响应）
        var failure: ApiResData<*>? = null
        // 是否有 tab 未保存成功（包括请求异常）；为 false 时发成功事件
        var failed = false
        for (tab in list) {
            val result: ApiResData<*>? = try {
                val content = collector.`get`(tab)
                // The service is fetched inside the try, so a failure while obtaining it counts as
                // a failed tab.
                val service = NetworkInterceptorConfig.instance.apiService()
                val body = ClawProfileSaveBody(content)
                when (tab) {
                    ContentTab.PRINCIPLES -> service.saveClawSoulProfile(body)

                    ContentTab.WORKSTYLE -> service.saveClawWorkflowProfile(body)

                    ContentTab.PERSONA -> service.saveClawIdentityProfile(body)

                    ContentTab.ABOUT_ME -> service.saveClawUserProfile(body)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            }
            if (result != null && result.isSus) {
                val profile = result.result as ClawProfileBean?
                if (profile != null) {
                    savedProfile = profile
                }
                // saveProfile is called for every successful response, even when its result is
                // null.
                vm.saveProfile(profile)
                // The when covers each ContentTab, mapping it to the tracking type value.
                val key = when (tab) {
                    ContentTab.PRINCIPLES -> "principles"
                    ContentTab.WORKSTYLE -> "workstyle"
                    ContentTab.PERSONA -> "persona"
                    ContentTab.ABOUT_ME -> "aboutme"
                }
                ClawReporter.report(
                    "claw_profile__save",
                    mapOf("type" to key)
                )
            } else {
                failed = true
                if (result != null) {
                    failure = result
                }
            }
        }
        // 用 compareAndSet 写回状态：有新 profile 时刷新内容，同时结束保存中状态
        val st = vm.listState
        // Rereads and retries until no other writer has changed listState between the read and
        // compareAndSet; the cast throws if the state is not ClawPersonalUiState.
        do {
            val old = st.value
            val state = old as ClawPersonalUiState
            val updated = state.copy(
                contents = savedProfile?.let { ChatUtils.toPrompts(it) }
                    ?: state.contents,
                isSaving = false
            )
        } while (!st.compareAndSet(old, updated))
        // If a tab failed only by exception, failure stays null, so neither the success event nor
        // an error is emitted.
        if (!failed) {
            vm.listEvents.tryEmit(
                ListEvents
            )
        } else if (failure != null) {
            vm.emitResponseError(failure)
        }
    }
}
