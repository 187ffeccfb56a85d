package unnamed

import kotlinx.coroutines.CoroutineScope

class ReportSubmitLambda(private val reportDialog: ReportDialog) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = ReportRepository.submitImageReport(reportDialog.reportBody)
        // Any other result code ends here silently, and nothing is launched on the main
        // dispatcher.
        if (result.code == 200) {
            // Continue on the main dispatcher once the report was accepted
            AppHelpers.launch(scope, MainDispatcherHolder.dispatcher, null, ReportSuccessLambda(reportDialog, null), 2)
        }
    }
}
