package com.solrodor.kmzs.business.carryvideo.record

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.base.BaseFragment
import unnamed.AiPptArgsFactory
import unnamed.BaseFragmentBinder
import unnamed.BaseViewBindingActivity
import unnamed.CarryVideoRecordPage
import unnamed.CarryChannel
import unnamed.CarryVideoRecordListPresenter

/**
 * One list of video records ("arg_creation_type", or the store visits with "arg_store_visit"),
 * run by [CarryVideoRecordListPresenter].
 */
class CarryVideoRecordListFragment : BaseFragment() {
    override fun createContent(): BaseFragmentBinder = CarryVideoRecordListPresenter()

    override fun createViewModel(): ViewModel? = null

    /**
     * After the list, its selection or its mode changed: the records page redraws its manage bar.
     * (The list reloads itself; this must not reload, as the list calls it while loading.)
     */
    fun refreshData() {
        ((activity as? BaseViewBindingActivity)?.pageTask as? CarryVideoRecordPage)?.postLayoutRefresh()
    }

    /** Deletes the selected records; true when the list may leave manage mode. */
    suspend fun confirmExit(): Boolean = (fragmentView as CarryVideoRecordListPresenter).deleteSelected()

    /** Opens video creation on the channel of this list. */
    fun startDirectCarryVideo(channel: CarryChannel) {
        AiPptArgsFactory.startCarryVideo(requireContext(), channel, null, null)
    }
}
