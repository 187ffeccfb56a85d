/*
 * Handles clicks on the phone-login verify page by kind. Kind 0 pops the navigation back stack and
 * ignores any exception. Kind 1 submits the typed code with the encrypted phone number. Any other
 * kind logs and asks for the code to be sent again. The phone number comes from the fragment
 * arguments and passes through PhoneNumberEncryptor first. Both network paths launch in the
 * fragment's lifecycleScope through CoroutineLauncher.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineScope
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag

class PlVerifyClickListener(
    val fragment: PlVerifyInputFrag,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (kind) {
            0 -> {
                val frag = fragment
                try {
                    frag.findNavController().popBackStack()
                } catch (e: Exception) {
                }
            }
            1 -> {
                val frag = fragment
                val binding = frag.binding
                val inputText = binding?.inputView?.text?.toString() ?: ""
                val encryptedPhone = PhoneNumberEncryptor.encrypt(frag.phone.value)
                // A blank code, or an encrypted phone that is null or blank, ends the click with
                // nothing launched.
                if (inputText.isBlank() || encryptedPhone.isNullOrBlank()) {
                    return
                }
                val lifecycleScope = frag.lifecycleScope
                LogUtil.log(
                    "PhoneLoginHelper",
                    "netState:" + NetworkStateHolder.instance.value.netState,
                )
                // The code and the encrypted number are captured as strings now, so later edits to
                // the input do not change this request.
                launch(lifecycleScope, block = FragmentFragmentActivityKt2(frag, inputText, encryptedPhone, null))
            }
            else -> {
                val frag = fragment
                LogUtil.log("PhoneLoginHelper", "phone:" + frag.phone.value)
                // Unlike kind 1, there is no blank check here: a null result is still launched,
                // and the block then sends nothing.
                val encryptedPhone = PhoneNumberEncryptor.encrypt(frag.phone.value)
                LogUtil.log(
                    "PhoneLoginHelper",
                    "entry:\n$encryptedPhone\n",
                )
                LogUtil.log(
                    "PhoneLoginHelper",
                    "netState:" + NetworkStateHolder.instance.value.netState,
                )
                val lifecycleScope = frag.lifecycleScope
                launch(lifecycleScope, block = FragmentFragmentActivityKt(frag, encryptedPhone, null))
            }
        }
    }
}

/** The phone number the page was opened with (its EXTRA_PHONE argument, "" when missing), read once per use. */
private val PlVerifyInputFrag.phone: Lazy<String>
    get() = lazyOf(arguments?.getString(PlVerifyInputFrag.EXTRA_PHONE) ?: "")

private fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) = CoroutineLauncher.launch(scope, block)

/** Submits the entered code with the phone number and logs in. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
private fun FragmentFragmentActivityKt2(
    frag: PlVerifyInputFrag,
    code: String,
    phone: String,
    completion: Any?,
): suspend CoroutineScope.() -> Unit = {
    submitSmsLogin(frag, code, phone)
}

/** Asks the server to send the verify code to the phone number again; a null number sends nothing. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
private fun FragmentFragmentActivityKt(
    frag: PlVerifyInputFrag,
    phone: String?,
    completion: Any?,
): suspend CoroutineScope.() -> Unit = {
    if (phone != null) sendVerifyCode(frag, phone)
}
