package unnamed

class ReportSubmitLambda(private val reportDialog: ReportDialog) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        val result = ReportRepository.submitImageReport(reportDialog.reportBody)
        // Any other result code ends here silently, and nothing is launched on the main
        // dispatcher.
        if (result.code == 200) {
            // Continue on the main dispatcher once the report was accepted
            AppHelpers.launch(scope, MainDispatcherHolder.dispatcher, null, ReportSuccessLambda(reportDialog, null), 2)
        }
    }
}
