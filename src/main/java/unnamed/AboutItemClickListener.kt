/*
 * Turns a tap on one row of the about page into an action picked by the row index fixed at
 * construction. Indices 0, 1, 6, 7 and any index outside 0–7 open a web page through WebNavigator,
 * with a URL and title read by ChatUtils.getString3. Indices 2 and 5 start screens, 4 closes the
 * current activity, and 3 composes a feedback mail. Each branch asks the owner for its activity at
 * click time rather than holding one.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.about.AboutUsActivity
import com.solrodor.kmzs.business.debug.DebugActivity

/**
 * The index never changes, so each row needs its own listener instance with its own index.
 */
class AboutItemClickListener(private val owner: AccountPageLifecycleObserver, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> WebNavigator.open(
                owner.getActivity(),
                ChatUtils.getString3(R.string.protocol_url),
                ChatUtils.getString3(R.string.string_protocol_main)
            )

            1 -> WebNavigator.open(
                owner.getActivity(),
                ChatUtils.getString3(R.string.privacy_url),
                ChatUtils.getString3(R.string.string_privacy)
            )

            2 -> {
                val activity = owner.getActivity()
                ContextCompat.startActivity(activity, Intent(activity, AboutUsActivity::class.java), null)
            }
            // Index 3 builds a SENDTO mail whose body ends with a block between divider lines. The
            // block holds the version name, SDK level, brand and model, the user id when present,
            // a fixed line and the points balance.
            3 -> {
                val context = owner.getActivity()
                val email = ChatUtils.getString3(R.string.str_feedback_email)
                val subject = ChatUtils.getString3(R.string.str_feedback_and_suggest)
                val sb = StringBuilder()
                sb.append("\n\n───────────\n")
                sb.append(CommonUtils3.getVersionName(owner.getActivity())).append('\n')
                sb.append(Build.VERSION.SDK_INT).append('\n')
                sb.append(Build.BRAND).append(',').append(Build.MODEL).append('\n')
                // When there is no user info, the id line is left out and the block is one line
                // shorter.
                if (UserSessionManager.getUserInfo() != null) {
                    sb.append(UserSessionManager.getUserInfo()!!.id).append('\n')
                }
                sb.append("yingyongbao\n")
                // The balance is written in plain digits without exponent notation, so a value of
                // 1E+3 shows as 1000.
                sb.append(PointsChecker.balance().toPlainString())
                sb.append("\n───────────")
                val body = sb.toString()
                // Decides whether the missing mail app toast is shown
                val onError = SettingsActionLambda(owner, 1)
                try {
                    // A mailto URI with SENDTO narrows the targets to mail handlers. If none is
                    // installed, startActivity throws, and the catch below handles it.
                    context.startActivity(Intent("android.intent.action.SENDTO").apply {
                        data = Uri.parse("mailto:$email")
                        // A blank address still gives a bare mailto: URI, but no EXTRA_EMAIL array
                        // is attached.
                        if (email.isNotBlank()) {
                            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                        }
                        putExtra(Intent.EXTRA_SUBJECT, subject)
                        putExtra(Intent.EXTRA_TEXT, body)
                    })
                } catch (e: Exception) {
                    // The toast appears only when onError returns true; otherwise the exception
                    // passes silently and nothing is shown.
                    if (onError.invoke() as Boolean) {
                        Toast.makeText(context, context.getString(R.string.str_no_enmail_app), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            4 -> owner.getActivity().finish()
            // Index 5 gets its intent from DebugActivity.newInstance, unlike index 2, which builds
            // an explicit Intent inline.
            5 -> owner.getActivity().startActivity(DebugActivity.newInstance(owner.getActivity()))
            6 -> WebNavigator.open(
                owner.getActivity(),
                ChatUtils.getString3(R.string.third_info_list_url),
                ChatUtils.getString3(R.string.str_third_info)
            )

            7 -> WebNavigator.open(owner.getActivity(), ChatUtils.getString3(R.string.person_info_url), ChatUtils.getString3(R.string.str_person_info))
            else -> WebNavigator.open(
                owner.getActivity(),
                ChatUtils.getString3(R.string.internet_content_url),
                ChatUtils.getString3(R.string.str_internet_content_provider_title)
            )
        }
    }

}
