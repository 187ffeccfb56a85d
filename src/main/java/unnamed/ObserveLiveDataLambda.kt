/*
 * If the host's shared view model is a ModeViewModel, subscribes to its event LiveData for the
 * fragment's view lifetime; otherwise it does nothing.
 */
package unnamed

internal class ObserveLiveDataLambda(val host:HomeFragment2) {

     fun observeMode() {
        (host.sharedViewModel as? ModeViewModel)?.let { viewModel ->
            viewModel.eventLiveData.observe(
                host.fragment.viewLifecycleOwner,
                EventObserver(6, HomeFragmentLambda(host, 7))
            )
        }
         
    }

}
