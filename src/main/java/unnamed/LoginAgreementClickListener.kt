/*
 * Opens one of LoginAlterDialog's two agreement pages in WebClientActivity when clicked, using the
 * dialog's context.
 */
package unnamed

import android.view.View

import com.base.subscribe.R
import com.base.subscribe.module.login.LoginAlterDialog
import com.base.subscribe.module.web.WebClientActivity

class LoginAgreementClickListener(
        val dialog: LoginAlterDialog,
        val kind: Int
    ) : BaseClickListener() {
        override fun onClick(view: View) {
            val outer: LoginAlterDialog = dialog
            // Kind 0 opens the privacy policy page, and every other kind opens the user protocol
            // page, each with its localized title.
            when (kind) {
                0 -> {
                WebClientActivity.start(
                    outer.context,
                    outer.userPrivacy,
                    outer.context.getString(R.string.str_privacy_policy)
                )
                return
                }
                else -> {
                WebClientActivity.start(
                    outer.context,
                    outer.userProtocol,
                    outer.context.getString(R.string.str_user_protocol)
                )
                return
                }
            }
        }
    }
