/*
 * Holds the suspended state for dialog.saveImageTemplate; invokeSuspend stores the resumed result,
 * flags label and calls back into saveImageTemplate with null arguments and this continuation.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class AiPptTemplateContinuation(
    val dialog: AiPptCreateTemplateDialog,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var dialogRef: AiPptCreateTemplateDialog? = null
    var text: String? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // OR-ing 0x8000_0000 sets only the top bit, so the lower bits of label stay unchanged.
        this.label = this.label or 0x8000_0000.toInt()
        return dialog.saveImageTemplate(null, null, this)
    }
}
