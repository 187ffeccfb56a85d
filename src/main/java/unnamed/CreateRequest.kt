package unnamed

import androidx.annotation.StringRes

/** What ScheduleBuilder makes of the automation form: a create body ([AutomationCreateSuccess]) or an error. */
sealed class CreateRequest

/** The form cannot be sent; [messageRes] tells the user why. */
data class ScheduleError(@StringRes val messageRes: Int) : CreateRequest()
