package unnamed

import com.talmevan.kitcommon.log.LogHelper

internal object RefreshUserEffect {

    // Refreshes the user after a dialogue; a failure is only logged.
    suspend fun run() {
        // runCatching also catches CancellationException, so a cancelled refresh is logged, not
        // rethrown.
        runCatching { UserSessionManager.restartRefresh(true) }
            .onFailure { LogHelper.w("SlidesChatEffectHandler", "refresh user after dialogue failed: $it") }
    }

}
