package unnamed

import kotlinx.coroutines.CoroutineScope

/** The crop page's confirm, in the launcher's form: hands the cropped image back and closes. */
class SlideControlUpdater(private val observer: CarryTalentCropObserver) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = observer.confirm()
}

/** The coroutine launcher, under the name the crop page's click handler uses. */
typealias KFoxNativeLoader = CoroutineLauncher
