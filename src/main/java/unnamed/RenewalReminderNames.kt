package unnamed

import android.view.View

// Names the reminder/rename/watermark dialog (RenewalReminderDialog) uses for classes the tree
// holds under other names.

/** The app's base activity the dialogs are shown on. */
typealias BaseActivity = BaseViewBindingActivity

/** Receives the new name the rename dialog saves. */
typealias RenameConfirmCallback = (String) -> Unit

/** The dialogs' name for [setDebouncedClickListener]. */
fun View.debouncedClick(listener: (View) -> Unit) = setDebouncedClickListener(listener)
