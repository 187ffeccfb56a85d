package unnamed

suspend fun WordGenPicPresenter.runFileListUpload(request: List<Any?>) {
    // With no uploader, nothing is uploaded or collected.
    val uploader = uploader ?: return

    val flow = CoroutineLauncher.createFlow(FileUploadFlowBlock(request, uploader, null))

    flow.collect(ImageResultCollector(this, 1))

}
