/*
 * Routes an editor's clicks and dialog callbacks by kind. Kinds 0 to 6 take a View and go back,
 * close, or open the name dialog or a content-tab dialog. Kind 7 takes the typed name, and other
 * kinds take edited PersonalContents. Both save paths check the view model state, set isSaving,
 * then launch the save in viewModelScope.
 */
package unnamed

import android.view.View
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawProfilePrefsBody
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ActionClickLambda(private val presenter: ActionPresenter, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(u: Any?) {
        when (kind) {
            // Callers with these kinds must pass a View, otherwise the cast throws.
            0, 1, 2, 3, 4, 5, 6 -> invoke(u as View)

            7 -> run input@{
                val value = (u as String).trim()
                val viewModel = presenter.viewModel
                viewModel.run {
                    // Input that is blank after trimming is ignored without any message.
                    if (value.isEmpty()) return@input
                    if (value.length > 64) {
                        // 内容太多，拦截保存处理
                        listEvents.tryEmit(EditorEvents.ErrorMessage(R.string.string_input_content_lot))
                        return@input
                    }
                    if (value == profileState.name.value) return@input

                    val body = ClawProfilePrefsBody(value.take(64))
                    // While a save runs, further submits are dropped; the job check below also
                    // stops a second name save from starting while the previous one is still
                    // active.
                    if (listState.value.isSaving) return@input
                    val job = saveNameJob
                    if (job == null || !job.isActive) {
                        listState.update { it.copy(isSaving = true) }
                        saveNameJob = viewModelScope.launch {
                            SaveProfileNameLambda(viewModel, null, body).invoke()
                        }
                    }
                }
            }

            else -> {
                val contents = u as PersonalContents
                val viewModel = presenter.viewModel
                viewModel.run {
                    val state = listState.value
                    if (state.isSaving) return@run

                    val profile = contents.run {
                        PersonalContents(
                            principle.trim(),
                            workflow.trim(),
                            persona.trim(),
                            aboutMe.trim(),
                        )
                    }

                    // Any single tab longer than 10000 characters after trimming blocks the whole
                    // save.
                    val foundContent = ContentTab.values().find {
                        profile.getByTab(it).length > 10000
                    }
                    if (foundContent != null) {
                        // 内容太多，拦截保存处理
                        listEvents.tryEmit(EditorEvents.ErrorMessage(R.string.string_input_content_lot))
                        return@run
                    }

                    // Both sides are trimmed, so whitespace-only edits count as unchanged; e.g. if
                    // only the workflow text differs, editTabs is [WORKFLOW] and only that tab is
                    // passed to the save.
                    val editTabs = ContentTab.values().filter {
                        profile.getByTab(it) != state.contents.getByTab(it).trim()
                    }

                    // When nothing changed, this reports success without saving or touching
                    // isSaving.
                    if (editTabs.isEmpty()) {
                        listEvents.tryEmit(EditorEvents.SaveSuccess)
                        return@run
                    }

                    listState.update { it.copy(isSaving = true) }

                    viewModelScope.launch {
                        SaveProfileContentsLambda(editTabs, viewModel, profile).invoke()
                    }
                }
            }
        }
    }

    fun invoke(u: View) {
        when (kind) {
            0 -> {
                presenter.onBack()
            }

            1 -> {
                presenter.onClose()
            }

            2 -> {
                presenter.infoDialog?.dismiss()
                // Any open dialog is dismissed first; the new one's callback has kind 7, so the
                // typed name comes back through the string branch above.
                presenter.infoDialog = EditNameDialog(
                    context = presenter.binding.root.context,
                    name = presenter.getDisplayName(),
                    saveCallback = ActionClickLambda(presenter, 7)
                ).also {
                    it.show()
                }
            }

            3 -> {
                ActionPresenter.showProfileDialog(presenter, ContentTab.PRINCIPLE)
            }

            4 -> {
                ActionPresenter.showProfileDialog(presenter, ContentTab.WORKFLOW)
            }

            5 -> {
                ActionPresenter.showProfileDialog(presenter, ContentTab.PERSONA)
            }

            else -> {
                // Kind 6, and any other kind passed with a View, opens the about-me tab.
                ActionPresenter.showProfileDialog(presenter, ContentTab.ABOUT_ME)
            }
        }
    }
}
