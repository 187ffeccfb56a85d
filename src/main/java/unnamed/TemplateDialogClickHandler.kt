/*
 * Routes callbacks from the PPT template dialog by kind. Kinds 0 through 9 are view clicks that
 * switch tabs, refresh, choose a template type, handle the filters or dismiss the dialog; any
 * other kind receives a newly added template. The generic invoke casts its argument to match, so
 * callers must pass a View for kinds 0–9 and a PptTemplate otherwise. Added templates update the
 * dialog's own template list and tab state, and the UI is refreshed only while a binding exists.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog

/**
 * 模板弹窗的回调。
 *
 * kind 0–9 处理 View 点击；10 处理新增的图片模板，其他处理新增的文字模板。
 */
class TemplateDialogClickHandler(
    private val fragment: AiPptTemplateDialog,
    private val kind: Int,
) : Function1<Any?, Unit> {

    fun invoke(v: View) {
        val f = fragment
        when (kind) {
            0 -> f.switchTab(TemplateType.IMAGE)
            1 -> f.switchTab(f.currentTab)
            2 -> f.requestPage(f.currentTab, true)
            3 -> f.selectTemplateType(TemplateType.IMAGE)
            4 -> f.selectTemplateType(TemplateType.TEXT)
            5 -> {
                f.onFilterOpened?.invoke()
                f.onFilterClicked(StyleCategory.STYLE)
            }

            6 -> {
                f.onFilterClosed?.invoke()
                f.onFilterClicked(StyleCategory.COLOR)
            }

            7 -> {
                f.onFilterCleared?.invoke()
                f.dismiss()
            }

            8 -> {
                // The selected template is passed to the callback only when one exists, and the
                // dialog is dismissed in either case.
                f.selectedTemplate?.let { f.onFilterOptionSelected?.invoke(it) }
                f.dismiss()
            }

            else -> f.dismissFilterPopup()
        }
    }

    /**
     * Kind 10 accepts only IMAGE templates and every other kind accepts only TEXT templates; a
     * template of the other type is ignored.
     */
    private fun handleTemplate(template: PptTemplate) {
        val f = fragment
        when (kind) {
            10 -> {
                if (template.type == "IMAGE") {
                    val id = template.getTemplateIdentity()!!
                    // A blank identity skips de-duplication, so such templates can appear more
                    // than once.
                    if (id.isNotBlank()) {
                        f.myImageTemplates.removeAll {
                            it.getTemplateIdentity() == id
                        }
                    }
                    // The list is newest first and capped at 20. Adding a new template to a list
                    // of 20 makes 21, and the loop drops the last entry; re-adding an existing
                    // identity removes the old copy first, so the size stays the same.
                    f.myImageTemplates.add(0, template)
                    while (f.myImageTemplates.size > 20) {
                        f.myImageTemplates.removeAt(
                            f.myImageTemplates.lastIndex,
                        )
                    }
                    f.imageTabState = LoadState3.Success
                    // With no binding, only the list and the tab state change and the UI is left
                    // untouched.
                    if (f.binding != null) {
                        f.updateLoadingState()
                        // Scrolls to the new entry at position 0 only while the image tab is
                        // showing.
                        if (f.currentTab ==
                            TemplateType.IMAGE
                        ) {
                            f.binding!!.recycler.scrollToPosition(
                                0,
                            )
                        }
                    }
                }
            }

            else -> {
                if (template.type == "TEXT") {
                    val id = template.getTemplateIdentity()!!
                    if (id.isNotBlank()) {
                        f.myTextTemplates.removeAll {
                            it.getTemplateIdentity() == id
                        }
                    }
                    f.myTextTemplates.add(0, template)
                    while (f.myTextTemplates.size > 20) {
                        f.myTextTemplates.removeAt(
                            f.myTextTemplates.lastIndex,
                        )
                    }
                    f.textTabState = LoadState3.Success
                    if (f.binding != null) {
                        f.updateLoadingState()
                        if (f.currentTab ==
                            TemplateType.TEXT
                        ) {
                            f.binding!!.recycler.scrollToPosition(
                                0,
                            )
                        }
                    }
                }
            }
        }
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9 -> invoke(p1 as View)
            else -> handleTemplate(p1 as PptTemplate)
        }
        return
    }
}
