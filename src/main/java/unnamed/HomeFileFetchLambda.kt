/*
 * Uploads the file bean through ImageUploader with a callback adapter bound to the producer scope.
 * It then hands a copy of the bean to the scope wrapper's updateFile.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

class HomeFileFetchLambda(private val homeFileBean: HomeFileBean, private val scopeWrapper: ProducerScope<Any?>) {

    suspend fun execute() {
        ImageUploader.uploadImage(
            true, homeFileBean, 2048, 5 * 1024, HomeFileLoadCallbackAdapter(
                Ref.LongRef(), scopeWrapper, homeFileBean
            )
        )
        val copy = SlidesExportManager.copyFileBean(homeFileBean)
        (scopeWrapper as CoroutineScopeWrapperImpl).updateFile(copy)
    }
}
