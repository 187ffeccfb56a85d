/*
 * Handles the clicks and callbacks of the outline preview screen from one class, where the
 * constructor id picks the behavior. invoke sends ids 0 and 1 to onItemAction with a list
 * position, ids 2 to 9 to the View handler, and every other id to onTemplatePicked with a
 * PptTemplate. The handlers read and write the shared PptState outline and template, along with
 * the owner's flags and adapter. The change-template branch builds its dialog with new instances
 * carrying ids 10, 11 and 12, so template choices come back into onTemplatePicked.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog

/**
 * The argument type must match the id: a non-Number for ids 0 and 1, a non-View for 2 to 9, or a
 * non-PptTemplate for any other id fails with a ClassCastException at the cast in invoke.
 */
class OutlineActionLambda(private val owner: AiPptOutlinePreviewFragment, private val id: Int) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        when (id) {
            // Id 0 opens the tapped row for editing; id 1 asks before deleting it.
            0 -> onItemAction((any as Number).toInt())
            1 -> onItemAction((any as Number).toInt())
            // Each of these ids goes to the View overload, which branches on id again.
            2 -> invoke(any as View)
            3 -> invoke(any as View)
            4 -> invoke(any as View)
            5 -> invoke(any as View)
            6 -> invoke(any as View)
            7 -> invoke(any as View)
            8 -> invoke(any as View)
            9 -> invoke(any as View)
            else -> onTemplatePicked(any as PptTemplate)
        }
    }
    /**
     * Ids 10 and 11 apply the template; any other id that reaches here only logs the click.
     */
    fun onTemplatePicked(tpl: PptTemplate) {
        when (id) {
            10 -> {
                PptState.template = tpl
                // Expanded only for IMAGE templates, so picking a TEXT one collapses the outline
                // before showTemplate runs.
                owner.isOutlineExpanded = tpl.type == "IMAGE"
                owner.showTemplate(tpl)
            }
            11 -> {
                // Same as id 10, but changepage_use_click is logged first.
                Analytics.trackEventWithDefaults("changepage_use_click", mapOf("from" to owner.fromSource))
                PptState.template = tpl
                owner.isOutlineExpanded = tpl.type == "IMAGE"
                owner.showTemplate(tpl)
            }else -> {
                Analytics.trackEventWithDefaults(
                    "changepage_template_click",
                    mapOf("template_name" to tpl.name, "from" to owner.fromSource)
                )
            }
        }
    }
    /**
     * Id 0 puts pos into edit mode; any other id, which is 1 when coming through invoke, asks
     * before deleting the page at pos.
     */
    fun onItemAction(pos: Int){
        when(id){
            0 -> {
                // Ignored while the view model is busy or the screen is loading, and in that case
                // no event is logged.
                if (owner.pptViewModel.isBusy()) return
                if (owner.isLoading) return
                Analytics.trackEventWithDefaults("outline_edit_click", mapOf("from" to owner.fromSource))
                Analytics.trackEventWithDefaults("outline_editpage_show", mapOf("from" to owner.fromSource))
                // Scrolling is locked, edit mode is set and the margin is updated before the
                // available height is read on the next lines.
                owner.setScrollEnabled(false)
                owner.setEditing(true)
                owner.updateBottomMargin()
                val adapter = owner.outlineAdapter
                // Clamped at 0, so a measured -40 gives 0.
                val editHeight = owner.recyclerViewAvailableHeight.coerceAtLeast(0)
                // The adapter is touched only when the height changed, and only the row already in
                // edit (not -1) is rebound, with a partial payload.
                if (adapter.editHeight != editHeight) {
                    adapter.editHeight = editHeight
                    val editing = adapter.editingPosition
                    if (editing != -1) {
                        adapter.notifyItemChanged(editing, "payload_edit_height")
                    }
                }
                owner.scrollToPosition(pos)
                val editAdapter = owner.outlineAdapter
                // The tap changes nothing if the adapter is not editable, pos is out of range, or
                // another row is already in edit, so the first edited row keeps its buffers.
                if (editAdapter.isEditable && pos >= 0) {
                    val pages = editAdapter.pages
                    if (pos < pages.size && editAdapter.editingPosition == -1) {
                        editAdapter.editingPosition = pos
                        val page = pages[pos]
                        editAdapter.editTitle = page.title
                        // Blank points are dropped and the rest are joined one per line, so points
                        // "A", " " and "B" become "A" and "B" on two lines.
                        editAdapter.editPointsText = page.points
                            .filter { it.isNotBlank() }
                            .joinToString("\n")
                        // Every row, not only pos, is rebound with the edit-state payload.
                        editAdapter.notifyItemRangeChanged(0, pages.size, "payload_edit_state")
                    }
                }
                owner.scrollToHighlight(true)
            }else -> {
                // Deletion is refused while busy, once isTemplateReady is set, or when one page or
                // fewer is left, so this path never empties the outline.
                if (owner.pptViewModel.isBusy()) return
                if (owner.isTemplateReady) return
                if (PptState.outline.pages.size <= 1) return
                val context = owner.fragment.requireContext()
                // The confirm step is given an ActionRunnable3 built with pos and the owner; the
                // last argument is null.
                WebNavigator.showConfirmDialog(
                    context,
                    R.string.str_delete_confirm_title,
                    R.string.str_delete_confirm_content,
                    R.string.string_delete,
                    R.string.string_cancel,
                    ActionRunnable3(pos, 0, owner),
                    null,
                )
            }
        }
    }

    fun invoke(v: View) {
        when (id) {
            2 -> {
                // No new generation starts while one is running.
                if (owner.pptViewModel.uiState.isGenerating.value) return
                val from = owner.fromSource

                Analytics.trackEventWithDefaults("outline_create_click", mapOf("from" to from))

                val stateId = PptState.outline.outlineId
                // The state's outlineId wins and the page argument is the fallback; if both are
                // blank, a failure toast ends the click.
                val pageId = if (stateId.isBlank()) owner.pageArguments.outlineId else stateId
                if (pageId.isBlank()) {
                    ToastUtils2.showResource(R.string.string_request_failed)
                    return
                }
                // A positive pointCost is used as is, and 0 or less falls back to 5, so a cost of
                // 0 passes 5 and a cost of 12 passes 12.
                val cost = PptState.outline.pointCost.takeIf { it > 0 } ?: 5L
                // PointGuard receives the cost and a DelayedAction that carries the owner, the
                // cost and pageId.
                PointGuard.checkPointsAndProceedFromFragment(owner.fragment, cost, "ppt", DelayedAction(owner, cost, pageId, 0))
            }
            3 ->{
                val nav = owner.fragment.findNavController()
                // When the nav stack has nothing to pop, the whole activity is finished instead.
                if (!nav.popBackStack()) {
                    owner.fragment.requireActivity().finish()
                }
            }
            4 -> {
                val from = owner.fromSource

                Analytics.trackEventWithDefaults("outline_copy_click", mapOf("from" to from))

                val pages = PptState.outline.pages

                // Each page becomes its trimmed title followed by its trimmed, non-blank points,
                // one per line. A newline goes before a point only if the builder already holds
                // text, so a page without a title starts with its first point.
                val outlineText = pages.map { page ->
                    buildString {
                        if (page.title.isNotBlank()) append(page.title.trim())

                        page.points
                            .map { it.trim() }
                            .filter { it.isNotBlank() }
                            .forEach { point ->
                                if (isNotEmpty()) appendLine()
                                append(point)
                            }
                    }
                }.filter {
                    // Pages that give no text are skipped and the rest are separated by a blank
                    // line; for example, title "Intro" with points " a " and "" gives "Intro" with
                    // "a" on the next line.
                    it.isNotBlank()
                }.joinToString("\n\n")

                val clipboard = owner.fragment.requireContext().getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager

                // The clip label is the outline preview title string, and the body is the built
                // text.
                val clip = ClipData.newPlainText(
                    owner.fragment.getString(
                        R.string.aippt_outline_preview_title
                    ),
                    outlineText
                )

                clipboard.setPrimaryClip(clip)

                ToastUtils2.showResource(R.string.string_copy_suc)
            }
            5 -> {
                // isPageListReady acts as a re-entry guard: it is set just before the job
                // launches, so later taps return here.
                if (owner.isPageListReady) return

                val from = owner.fromSource

                Analytics.trackEventWithDefaults("outline_share_click", mapOf("from" to from))

                val context = owner.fragment.requireContext()
                // Works on a copy of the outline with any unsaved edit merged in, and leaves
                // PptState.outline unchanged.
                val list = PptState.outline.pages.toMutableList()
                // If the adapter has an edit result at a valid position, that page is replaced by
                // a copy with the edited title and points. The copy keeps components 1, 2, 3, 6
                // and 7 and passes an empty string last.
                owner.outlineAdapter.buildEditResult()?.let { result ->
                    list.getOrNull(result.position)?.let { target ->
                        list[result.position] =
                            target.copy(
                                target.component1(),
                                target.component2(),
                                target.component3(),
                                result.title,
                                result.points.toMutableList(),
                                target.component6(),
                                target.component7(),
                                ""
                            )
                    }
                }
                // An empty list shows a failure toast and leaves the guard unset, so the user can
                // tap again.
                if (list.isEmpty()) {
                    ToastUtils2.showResource(R.string.str_image_generate_fail)
                    return
                }
                owner.isPageListReady = true
                // BitmapGenerateJob gets the context and the merged list and is launched with the
                // fragment view's lifecycle scope.
                CoroutineLauncher.launch(
                    owner.fragment.viewLifecycleOwner.lifecycleScope,
                    null,
                    null,
                    { BitmapGenerateJob(owner, context, list).run() },
                    3
                )
            }
            6 -> {
                val from = owner.fromSource
                Analytics.trackEventWithDefaults("outline_change_click", mapOf("from" to from))
                Analytics.trackEventWithDefaults("changepage_show", mapOf("from" to owner.fromSource))
                val current = PptState.template
                // preselect_id is the current template's identity, or empty when no template is
                // set; preselect_type is filled only for a USER template of type TEXT.
                val preselectId = current?.templateIdentity.orEmpty()
                val preselectType = current?.takeIf { it.source == "USER" && it.type == "TEXT" }?.type.orEmpty()
                AiPptTemplateDialog().apply {
                    arguments = Bundle().apply {
                        putString("preselect_id", preselectId)
                        putString("preselect_type", preselectType)
                    }
                    // These dialog callbacks route back into this class: filter option selection
                    // goes to id 11, template selection to id 12 (logging only), and
                    // onTemplateApplied to id 10.
                    onFilterOptionSelected = OutlineActionLambda(owner, 11)
                    onFilterCleared = ChangePageTrackLambda(owner, 5).asUnitAction()
                    onFilterOpened = ChangePageTrackLambda(owner, 6).asUnitAction()
                    onFilterClosed = ChangePageTrackLambda(owner, 7).asUnitAction()
                    onTemplateSelected = OutlineActionLambda(owner, 12)
                    onTemplatePreviewed = TemplateClickTracker.styleTracker
                    onTemplateDeleted = TemplateClickTracker.colorTracker
                    onBeforeTabChange = ChangePageTrackLambda(owner, 8).asUnitAction()
                    onFirstContentReady = AnalyticsLambda.showTracker.asUnitAction()
                    onTextTabSelected = AnalyticsLambda.rightClickTracker.asUnitAction()
                    onImageTabSelected = AnalyticsLambda.leftClickTracker.asUnitAction()
                    onUserImageTemplateSelected = TemplateClickTracker.picTracker
                    onUserTextTemplateSelected = TemplateClickTracker.txtTracker
                    onTemplateApplied = OutlineActionLambda(owner, 10)
                    // Inside apply, this is the dialog itself, which ActionLambda6 receives along
                    // with the owner.
                    onTabChanged = ActionLambda6(10, owner,this)
                }.show(owner.fragment.childFragmentManager, "AiPptTemplateDialog")
            }
            7 -> {
                owner.isOutlineExpanded = !owner.isOutlineExpanded
                owner.refreshTemplateVisibility()
            }
            8 -> {
                // Cancel undoes what id 0 set up: the keyboard is hidden, the adapter's edit is
                // cleared, scrolling is re-enabled and edit mode is left.
                Analytics.trackEventWithDefaults("outline_editpage_cancel_click", mapOf("from" to owner.fromSource))
                owner.hideKeyboard()
                owner.outlineAdapter.clearEdit()
                owner.setScrollEnabled(true)
                owner.setEditing(false)
                owner.updateBottomMargin()
            }else -> {
                Analytics.trackEventWithDefaults("outline_editpage_save_click", mapOf("from" to owner.fromSource))
                // The save event is logged even when there is no edit result or its position is
                // out of range; in those cases nothing else happens.
                val result = owner.outlineAdapter.buildEditResult() ?: return
                val currentPages = PptState.outline.pages.toMutableList()
                if (result.position !in currentPages.indices) return
                val outlineId = PptState.outline.outlineId
                // Like create, this resolves from the state's outlineId and falls back to the page
                // argument's outlineId.
                val resolvedOutlineId = outlineId.ifBlank { owner.pageArguments.outlineId }
                if (resolvedOutlineId.isBlank()) {
                    ToastUtils2.showResource(R.string.string_request_failed)
                    return
                }
                // The edit is merged the same way as for sharing, on a copy of
                // PptState.outline.pages.
                val targetPage = currentPages[result.position]
                currentPages[result.position] =
                    targetPage.copy(
                        targetPage.component1(),
                        targetPage.component2(),
                        targetPage.component3(),
                        result.title,
                        result.points.toMutableList(),
                        targetPage.component6(),
                        targetPage.component7(),
                        ""
                    )
                // The save button is disabled and dimmed to 0.6 alpha before the job starts, so
                // further taps do nothing until it is enabled again.
                owner.binding.saveButton.isEnabled = false
                owner.binding.saveButton.alpha = 0.6f
                val scene = owner.pageArguments
                // SaveOutlinePageJob receives the resolved id, the edited position, the merged
                // page list and the taskId from the page arguments.
                CoroutineLauncher.launch(
                    owner.fragment.viewLifecycleOwner.lifecycleScope,
                    null,
                    null,
                    SaveOutlinePageJob(owner, resolvedOutlineId, result.position, currentPages, scene.taskId),
                    3
                )
            }
        }
    }
}
