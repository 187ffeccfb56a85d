/*
 * Maps each InputStatus value to the visibility of the loading indicator, empty box, chat list and
 * bottom area. LOADING stamps lastClickTime, and the next other status uses that stamp to hold the
 * indicator on screen.
 */
package unnamed

import android.os.SystemClock
import android.view.View

class UpdateViewStateLambda(private val viewModel: AiHostViewModel) : suspend (InputStatus) -> Unit {
    override suspend operator fun invoke(stateValue: InputStatus) {
        // LOADING hides everything first, then shows the indicator only after 300 ms, so a load
        // that finishes sooner never flashes it.
        if (stateValue == InputStatus.LOADING) {
            viewModel.viewBinding2.syncDataLoading.visibility = View.GONE
            viewModel.viewBinding2.emptyBox.visibility = View.GONE
            viewModel.viewBinding2.chatList.visibility = View.GONE
            viewModel.viewBinding2.bottomArea.visibility = View.GONE
            DelayHelper.delay(300)
            viewModel.viewBinding2.syncDataLoading.visibility = View.VISIBLE
            viewModel.viewBinding2.emptyBox.visibility = View.GONE
            viewModel.viewBinding2.chatList.visibility = View.GONE
            viewModel.viewBinding2.bottomArea.visibility = View.VISIBLE
            // The stamp is taken after the 300 ms wait, so the 500 ms minimum counts from when the
            // indicator actually appeared.
            viewModel.lastClickTime = SystemClock.elapsedRealtime()
            return
        }
        // keep the loading indicator visible for at least 500 ms
        val startTime = viewModel.lastClickTime
        if (startTime > 0) {
            val elapsed = SystemClock.elapsedRealtime() - startTime
            // Example: stamp at 1000 and state at 1200 give remaining 300, so the delay is 300 ms;
            // at 1600 remaining is -100 and there is no delay.
            val remaining = 500 - elapsed
            if (remaining > 0) {
                DelayHelper.delay(remaining)
            }
            // Clearing the stamp means a later status with no LOADING before it shows at once.
            viewModel.lastClickTime = 0L
        }
        // Any status other than LOADING or EMPTY shows the list and bottom area.
        val isEmpty = stateValue == InputStatus.EMPTY
        viewModel.viewBinding2.syncDataLoading.visibility = View.GONE
        viewModel.viewBinding2.emptyBox.visibility = if (isEmpty) View.VISIBLE else View.GONE
        val hasList = !isEmpty
        viewModel.viewBinding2.chatList.visibility = if (hasList) View.VISIBLE else View.GONE
        viewModel.viewBinding2.bottomArea.visibility = if (hasList) View.VISIBLE else View.GONE
    }
}
