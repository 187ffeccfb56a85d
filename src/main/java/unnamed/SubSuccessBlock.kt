package unnamed

import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog
import kotlinx.coroutines.CoroutineScope

/**
 * The subscription success dialog's "create now" step as a launchable block: runs
 * [SubSuccessDismissCoroutine] (agent sync, dialog dismissal, then the workbench or the create page).
 */
@Suppress("UNUSED_PARAMETER")
fun SubSuccessBlock(
    dialog: SubSuccessDialog,
    activity: FragmentActivity,
    completion: Any?,
): suspend CoroutineScope.() -> Unit = {
    SubSuccessDismissCoroutine(dialog, activity)()
}
