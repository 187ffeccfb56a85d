package unnamed

import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordListFragment

/** Asks every fragment in turn; all of them are asked even after one refuses. */
suspend fun checkAllFragments(fragments: List<CarryVideoRecordListFragment>, binder: CarryVideoRecordPage) {
    // Exit is allowed only if every fragment agrees.
    var allAllowExit = true
    for (fragment in fragments) {
        if (!fragment.confirmExit()) {
            allAllowExit = false
        }
    }
    if (allAllowExit) {
        binder.setManageMode(false)
    } else {
        // If any fragment refuses, manage mode stays on and the layout is refreshed.
        binder.postLayoutRefresh()
    }
}
