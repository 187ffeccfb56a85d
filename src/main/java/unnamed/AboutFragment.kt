package unnamed

import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/**
 * 关于页：展示版本号与用户 ID。
 */
class AboutFragment : BaseViewBindingActivity2() {

    /**
     * LayoutInflater.from needs the context, so the first access must come after the fragment is
     * attached.
     */
    val mViewBinding: ActivityAboutUsBinding by lazy {
        ActivityAboutUsBinding.inflate(LayoutInflater.from(activity))
    }

    init {
        // Runs each time an instance is constructed and resets this flag to false.
        ConfirmDialogUtil.getInstance().putBoolean("key_is_load_all_model_v2", false)
    }


    /**
     * Returns the lazy binding instead of inflating with the supplied inflater.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = mViewBinding


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        mViewBinding.tvVersion.text = "V2.4.0"
        mViewBinding.tvUserId.text  = getUserIdLabel()
        mViewBinding.ivBack.setOnClickListener { onBackBtnClick() }
        mViewBinding.tvTestAccount.setOnClickListener { linkToTestAccount() }
        // Tapping the user ID opens the same test-account page as the link.
        mViewBinding.tvUserId.setOnClickListener { linkToTestAccount() }
    }

    private fun onBackBtnClick() {
        Analytics.trackEventWithDefaults(CLICK_BACK)
        activity.finish()
    }

    private fun linkToTestAccount() {
        NavHub.openTestAccount()
        Analytics.trackEventWithDefaults(
            ReportAction.CLICK,
            mapOf(
                ReportArea.AREA to ReportArea.MINE,
                ReportArea.AREA_NAME to ReportArea.getAreaName(ReportArea.MINE),
                ReportAction.ELEMENT_ID to ElementId.LINK_TEST_ACCOUNT,
                ReportAction.ELEMENT_TYPE to ElementType.LINK,
            ),
        )
    }

    companion object {

        private const val CLICK_BACK = "ClickBack"

        /**
         * Logged-in users get "ID:<id>", others get "IDx:<anonymous id>", and the result is empty
         * when neither is available.
         */
        fun getUserIdLabel(): String = (if (UserSession.isLoggedIn()) {
            UserSession.getUserInfo()?.let { "ID:${it.id}" }
        } else {
            AppPrefs.getPointState().getAnonymousId()?.let { "IDx:$it" }
        }) ?: ""
    }
}
