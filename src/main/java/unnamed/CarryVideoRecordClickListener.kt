/*
 * Handles a tap on one row of a video record list. In store-visit mode the tap toggles the
 * record's id in the owner's shared selectedIds set, redraws that row and asks the fragment to
 * refresh. Otherwise it acts only on a record whose normalized status is "SUCCESS" and whose video
 * url is not blank: it logs a play-click event and opens the player through the owner's
 * activityLauncher, with a shared-element transition from the cover image when that image has a
 * transition name.
 */
package unnamed

import com.solrodor.kmzs.business.carryvideo.preview.CarryVideoPlayerActivity

import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordListFragment

internal class CarryVideoRecordClickListener(
    val owner: CarryVideoRecordListPresenter, 
    val record: CarryVideoRecordBean, 
    val adapter: CarryRecordAdapter, 
    val position: Int, 
    val holder: SlideLayoutBinding
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (this.owner.storeVisitMode) {
            // Toggle the record's selection.
            if (this.owner.selectedIds.add(this.record.id) == false) {
                this.owner.selectedIds.remove(this.record.id)
            }
            this.adapter.notifyItemChanged(this.position)
            // The owner's fragment must be a CarryVideoRecordListFragment here, or the cast throws
            // ClassCastException.
            val fragment = this.owner.getFragment() as CarryVideoRecordListFragment
            fragment.refreshData()
        } else {
            val normalizedStatus =
                AndroidUtils.getNormalizedStatus(this.record)
            if (normalizedStatus != null && normalizedStatus == "SUCCESS") {
                val videoUrl = this.record.videoUrl
                if (videoUrl != null && videoUrl.isNotBlank()) {
                    val creationType = this.record.creationType
                    // The record's creationType is parsed to a source type and turned into a
                    // label, which is sent as the event's "mode" value.
                    val playSource =
                        LinkUtils.channelSourceLabel(CarryChannel.helper.parseSourceType(creationType))
                    Analytics.trackEventWithDefaults(
                         "commerce_play_click",
                         mapOf("mode" to playSource)
                    )
                    val fragment = this.owner.getFragment()
                    val activity = fragment.requireActivity()
                    val cover = holder.ivCover as ImageView
                    val launcher = this.owner.activityLauncher
                    // The player opens only when prepareRecords returns true.
                    if (CarryVideoPlayerActivity.prepareRecords(listOf(this.record))) {
                        val transitionName = ViewCompat.getTransitionName(cover)
                        // With no transition name the options are null and the player opens
                        // without a shared-element animation.
                        val options =
                            if (transitionName != null) {
                                ActivityOptionsCompat.makeSceneTransitionAnimation(
                                     activity,
                                     cover,
                                    transitionName
                                )
                            } else {
                                null
                            }
                        // The intent carries only "creation_record" and 0L. In this method the
                        // record reaches the player only through the prepareRecords call above.
                        launcher.launch(
                            CarryVideoPlayerActivity.createIntent(
                                activity,
                                "creation_record",
                                0L
                            ),
                            options
                        )
                    }
                }
            }
        }
    }


}
