package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Restarts the banner's auto-scroll whenever its adapter's data changes, so a list that grew past
 * one item starts looping and one that shrank to a single item stops.
 */
class BannerDataObserver(private val mediator: BannerMediator) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        mediator.stopLoop()
        mediator.startLoop()
    }
}
