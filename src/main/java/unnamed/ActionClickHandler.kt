/*
 * Handles a click by branching on actionType. 0 marks every message in host.messages selected and
 * refreshes the adapter with a selection-only payload. 1 and 2 share the selected messages, or
 * show a toast when nothing is selected; 1 runs ShareSelectedTask in a coroutine and 2 calls
 * host.shareSelected directly. 3 and every other value save through legacy storage or MediaStore,
 * chosen by API level.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import kotlinx.coroutines.launch

class ActionClickHandler(
    val host: ShareSelectionController,
    val actionType: Int
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        when (actionType) {
            0 -> {
                // The model flags are set before notifying, so the rebind that follows reads the
                // new selected state.
                host.messages.forEach { it.isSelected = true }
                val adapter = host.messageAdapter
                if (adapter != null) {
                    val items = adapter.items
                    // An empty adapter gets no notify call, since a range of size 0 would refresh
                    // nothing.
                    if (items.size > 0) {
                        // Payload lets the adapter refresh only the selection state
                        adapter.notifyItemRangeChanged(0, items.size, Bundle().apply {
                            putBoolean("selected_all", true)
                        })
                    }
                }
            }
            1 -> {
                if (host.selectedMessages.isEmpty()) {
                    ToastUtils2.showMessage(ChatUtils.getString3(R.string.str_share_content_null))
                } else {
                    // Running in the owner's lifecycleScope means the share task is cancelled when
                    // that lifecycle is destroyed.
                    host.lifecycleOwner().lifecycleScope.launch {
                        ShareSelectedTask(host).run()
                    }
                }
            }
            2 -> {
                if (host.selectedMessages.isEmpty()) {
                    ToastUtils2.showMessage(ChatUtils.getString3(R.string.str_share_content_null))
                } else {
                    host.shareSelected()
                }
            }
            3 -> {
                // API 29 is Android 10; older versions save to legacy storage and newer ones go
                // through MediaStore.
                if (Build.VERSION.SDK_INT < 29) {
                    host.saveToLegacyStorage(false)
                } else {
                    host.saveToMediaStore(false)
                }
            }
            else -> {
                // Any actionType other than 0 to 3 takes the same save path as 3.
                if (Build.VERSION.SDK_INT < 29) {
                    host.saveToLegacyStorage(false)
                } else {
                    host.saveToMediaStore(false)
                }
            }
        }
    }
}
