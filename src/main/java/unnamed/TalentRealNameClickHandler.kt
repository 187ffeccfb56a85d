/*
 * Dispatches clicks on the real-name screen by clickId: ids 0 and 1 request permissions, 2 toggles
 * the agreement checkbox, 3 opens a WebDomainDialog, and any other id launches tracking and
 * submission in the fragment's scope. Through the Function1 form, ids 0 to 4 forward to the View
 * overload, while other ids build a PermissionExtInfo from two string resources.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import kotlinx.coroutines.launch

internal class TalentRealNameClickHandler(
    private val fragment: TalentRealNameFragment,
    private val clickId: Int
) : Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        return when (clickId) {
            // For these ids p1 must be a View, or the cast throws; the call returns Unit.
            0,1,2,3 ,4-> {
                invoke(p1 as View)
            }
            else -> {
                PermissionExtInfo(
                    fragment.requireHostActivity()
                        .getString(R.string.str_permission_storage_tag),
                    fragment.requireHostActivity().getString(R.string.string_permission_camera_dec)
                )
            }
        }
    }


    operator fun invoke(click: View) {
        when (clickId) {
            0 -> {
                fragment.requestPermissions()
            }
            1 -> {
                fragment.requestPermissions()
            }
            2 -> {
                // The flag flips before the icon and the button state refresh, so both read the
                // new value.
                fragment.agreed = !fragment.agreed
                fragment.binding.ivCheckbox.setImageResource(
                    if (fragment.agreed) {
                        R.drawable.ic_carry_talent_checked
                    } else {
                        R.drawable.ic_carry_talent_uncheck
                    }
                )
                fragment.updateButtonState()
            }
            3 -> {
                WebDomainDialog(fragment.requireHostActivity(), 0).show()
            }
            else -> {
                fragment.scope.launch {
                    fragment.refreshChecks()
                }

            }
        }
    }
}

/** The create button: tracks the click with the current generate options, then submits the form. */
private suspend fun TalentRealNameFragment.refreshChecks() {
    fetchOptionsAndTrack()
    submit()
}
