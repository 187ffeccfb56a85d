package unnamed

import android.view.View

class PersonalInfoDialogClick(private val dialog: PersonalInfoDialog, private val kind: Int) : (View) -> Unit {
    override fun invoke(it: View) {
        when (kind) {
            0 -> dialog.dismiss()
            1 -> dialog.dismiss()
            else -> {
                // Store the current tab's text first, or its latest edits could be missing from
                // the saved contents.
                dialog.tabDrafts[dialog.currentTab] = dialog.binding.etContent.text?.toString().orEmpty()
                // Tabs without a draft save as empty strings.
                val contents = PersonalContents(
                    principles = dialog.tabDrafts[ProfileField.PRINCIPLE].orEmpty(),
                    process = dialog.tabDrafts[ProfileField.WORKFLOW].orEmpty(),
                    role = dialog.tabDrafts[ProfileField.PERSONA].orEmpty(),
                    aboutMe = dialog.tabDrafts[ProfileField.ABOUT_ME].orEmpty(),
                )
                dialog.onSave(contents)
            }
        }
    }
}

/** The dialog's shared input (etPersonalContent) under the name the save click reads it by. */
internal val ClawPersonalBinding.etContent get() = etPersonalContent

/** Builds [PersonalContents] from the save click's field names: principles, process, role and aboutMe. */
private fun PersonalContents(principles: CharSequence, process: CharSequence, role: CharSequence, aboutMe: CharSequence): PersonalContents =
    ClawPersonalContents(principle = principles.toString(), workflow = process.toString(), persona = role.toString(), aboutMe = aboutMe.toString())
