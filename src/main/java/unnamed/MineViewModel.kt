package unnamed

import androidx.lifecycle.ViewModel

/**
 * View model of the "mine" page; it lives in the hosting fragment's store so the page keeps it
 * across configuration changes.
 */
class MineViewModel : ViewModel()
