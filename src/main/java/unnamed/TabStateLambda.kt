/*
 * Builds, by kind, the adapter for a template dialog tab. Kinds 0 and 1 make a PptTemplateAdapter:
 * kind 0 with false and a no-op second action, kind 1 with true and two dialog actions. Any other
 * kind makes a TemplateListAdapter wired to actions 3 and 4.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog

internal class TabStateLambda(
    private val dialog: AiPptTemplateDialog,
    private val kind: Int
) : Function0<Any> {

    private fun buildState(): PptTemplateAdapter {
        return when (kind) {
            0 -> {
                PptTemplateAdapter(false, TemplateActionReference2(0, dialog), DefaultHandler.NO_OP)
            }
            else -> {
                PptTemplateAdapter(
                    true,
                    TemplateActionReference2(1, dialog),
                    TemplateActionReference2(2, dialog)
                )
            }
        }
    }

    override operator fun invoke(): Any = when (kind) {
        0 -> buildState()
        1 -> buildState()
        else -> {
            TemplateListAdapter(
                TemplateActionReference2(3, dialog),
                TemplateActionReference2(4, dialog)
            )
        }
    }
}
