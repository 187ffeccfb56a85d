/*
 * Shows an about screen: on create it fills the version and user-id labels of a lazily inflated
 * view binding and wires the back, test-account and user-id taps. The user-id label comes from the
 * companion, which uses the logged-in user's id or, when signed out, a 12-digit number derived
 * from the device id.
 */
package unnamed

import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.base.subscribe.SubInitManager
import com.solrodor.kmzs.business.debug.DebugActivity
import java.math.BigInteger

/**
 * 关于页：展示版本号与用户 ID。
 */
class AboutFragment : BaseViewBindingActivity2() {

    /**
     * Inflated on first use from the host activity; inflateBinding returns this same instance, so
     * the writes in onCreate reach the views on screen.
     */
    val mViewBinding: ActivityAboutUsBinding by lazy {
        ActivityAboutUsBinding.inflate(LayoutInflater.from(activity))
    }

    init {
        // Runs on every construction and resets this stored flag to false.
        FirstTimesPrefs.getInstance().putBoolean("key_is_load_all_model_v2", false)
    }


    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = mViewBinding


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        mViewBinding.tvVersion.text = "V2.4.0"
        // Computed once here, so a later login or logout does not update the label.
        mViewBinding.tvUserId.text  = getUserIdLabel()
        mViewBinding.ivBack.setOnClickListener { onBackBtnClick() }
        mViewBinding.tvTestAccount.setOnClickListener { linkToTestAccount() }
        mViewBinding.tvUserId.setOnClickListener { linkToTestAccount() }
    }

    private fun onBackBtnClick() {
        Analytics.trackEventWithDefaults(CLICK_BACK)
        activity.finish()
    }

    private fun linkToTestAccount() {
        // The test-account link leads to the debug page (as the about rows' debug entry does).
        activity.startActivity(DebugActivity.newInstance(activity))
        Analytics.trackEventWithDefaults(
            "click",
            mapOf(
                "area" to "mine",
                "area_name" to "mine",
                "element_id" to "link_test_account",
                "element_type" to "link",
            ),
        )
    }

    companion object {

        private const val CLICK_BACK = "ClickBack"

        /**
         * The signed-out user's id, as the mine page shows it: the device id's md5 read as a number,
         * mod 10^12, in 12 digits; empty without a device id.
         */
        private fun anonymousId(): String {
            val deviceId = CryptoHttpUtils.getAndroidId(SubInitManager.appContext)
            if (deviceId.isEmpty()) return ""
            val digest = FileNameUtils.md5(deviceId)
            if (digest.isEmpty()) return ""
            // Example: if the digest, read as a base-16 number, leaves a remainder of 4567 mod
            // 10^12, the id is "000000004567".
            return BigInteger(digest, 16).mod(BigInteger.TEN.pow(12)).toString().padStart(12, '0')
        }

        fun getUserIdLabel(): String = (if (UserSession.isLoggedIn()) {
            UserSession.getUserInfo()?.let { "ID:${it.id}" }
        } else {
            // A logged-in user without user info, or a signed-out device without an id, both get
            // an empty label.
            anonymousId().takeIf { it.isNotEmpty() }?.let { "IDx:$it" }
        }) ?: ""
    }
}
