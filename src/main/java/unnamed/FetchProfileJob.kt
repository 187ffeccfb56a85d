/*
 * Loads the profile once and folds the outcome into the view model's list state. A failed service
 * lookup or request becomes null, while cancellation is rethrown. On success the profile is saved
 * and its prompts replace the old ones. Both branches end in LOADED.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawProfileBean
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class FetchProfileJob(
    private val owner: ProfileViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Rethrowing cancellation keeps coroutine cancellation working, and any other error is
        // swallowed.
        val api = try {
            NetworkInterceptorConfig.getInstance().apiService
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }

        val wrapper: ApiResData<ClawProfileBean>? = try {
            api?.getClawProfile()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
        owner.listState.update { s ->
            if (wrapper?.isSus == true) {
                // The result can be null even on success, and the prompts then reset to an empty
                // PersonalContents.
                val bean = wrapper.result
                owner.saveProfile(bean)
                s.copy(prompts = bean?.toPrompts() ?: PersonalContents(), loadState = LoadState7.LOADED)
            } else {
                // 请求失败没拿到数据——用 LOADED 收口
                s.copy(loadState = LoadState7.LOADED)
            }
        }
    }
}
