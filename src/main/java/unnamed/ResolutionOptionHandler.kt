/*
 * One-argument function object holding its dialog; each call writes the option string into the
 * dialog's video settings, then runs three dialog calls in order.
 */
package unnamed

import com.solrodor.kmzs.dialog.DetailReEditDialog
import kotlin.jvm.internal.Lambda

// resolution option selected → update videoConfigs.resolution → re-validate → refresh UI / cost
class ResolutionOptionHandler(
    val owner: DetailReEditDialog
) : Lambda<kotlin.Unit>(1), Function1<String, kotlin.Unit> {
    override operator fun invoke(option: String) {
        owner.videoConfigs.resolution = option
        owner.validateVideoConfig()
        owner.bindVideoUi()
        owner.updateCostPoint()
        return
    }
}
