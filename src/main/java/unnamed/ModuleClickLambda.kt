/*
 * Runs one home-page action picked by index. Indices 0 to 6 start a reload, a group preload, the
 * model dialog or a refresh. Any other index only reports whether the host's binding exists and
 * its fragment is added.
 */
package unnamed

class ModuleClickLambda(private val host: HomePreFragment, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0, 1, 2, 3, 4, 5, 6 -> dispatchClick()
        else -> host.binding != null && host.fragment.isAdded
    }

    private fun dispatchClick() {
        when (index) {
            0 -> {
                val viewModel = host.preViewModel
                // isFirstLoad is true only if sections had already loaded; otherwise the default
                // adapter is shown during the reload.
                host.isFirstLoad = viewModel.groupState.value is SectionsSuccess
                if (!host.isFirstLoad) {
                    host.showDefaultAdapter()
                }
                viewModel.hasLoadedData = false
                viewModel.groupState.value = LoadingState
                // PreloadManager gets the application context before startPreload runs, but only
                // when the view model has a context.
                viewModel.context?.applicationContext?.let { context ->
                    PreloadManager.appContext = context
                }
                PreloadManager.startPreload(true)
            }
            1 -> PreloadManager.preloadGroup(host.preViewModel.context, "IMAGE_GENERATION", true)
            2 -> PreloadManager.preloadGroup(host.preViewModel.context, "SHORT_DRAMA", true)
            3 -> host.showModelDialog("home_group_module")
            4 -> host.refreshData()
            5 -> PreloadManager.preloadGroup(host.preViewModel.context, "RECOMMEND", true)
            else -> PreloadManager.preloadGroup(host.preViewModel.context, "VIDEO_GENERATION", true)
        }
    }
}
