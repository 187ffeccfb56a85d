/*
 * Sets up a settings screen: onCreate registers with the default event bus, styles the cards,
 * shows account controls by login state and wires each row to a shared click handler picked by an
 * integer. onDestroy removes the bus registration, onResume re-checks the subscription for a
 * logged-in user, and an event with code 16 hides the account controls.
 */
package unnamed

import org.greenrobot.eventbus.Subscribe

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.eventbus.EventMsg
import org.greenrobot.eventbus.ThreadMode

class AccountPageLifecycleObserver : BaseViewBindingActivity2() {
    var isPendingRefresh = false
    var isSubscribed = false
    /**
     * Built once on first access by SettingsActionLambda with selector 2; inflateBinding returns
     * this same instance and does not use its inflater argument.
     */
    val mViewBinding by lazy { SettingsActionLambda(this, 2)() as SettingsBinding }

    override fun inflateBinding(inflater: LayoutInflater): SettingsBinding {
        return mViewBinding
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The isRegistered check keeps a repeated onCreate from registering twice; onDestroy makes
        // the matching check before unregistering.
        if (!EventBusHolder.getDefault().isRegistered(this)) EventBusHolder.getDefault().register(this)

        // Each card gets its own white drawable whose 12 dp corner radius is converted to pixels.
        mViewBinding.generalCard.background = AndroidUtils.createRoundedDrawable(Color.WHITE, CoroutineLauncher.dpIntToPx(12))
        mViewBinding.accountCard.background = AndroidUtils.createRoundedDrawable(Color.WHITE, CoroutineLauncher.dpIntToPx(12))
        mViewBinding.otherCard.background = AndroidUtils.createRoundedDrawable(Color.WHITE, CoroutineLauncher.dpIntToPx(12))

        // Login state is read here and in onResume; after this point, only an event with code 16
        // changes these two views.
        if (UserSessionManager.isLoggedIn()) {
            mViewBinding.unregisterArea.visibility = View.VISIBLE
            mViewBinding.logout.visibility = View.VISIBLE
        } else {
            mViewBinding.unregisterArea.visibility = View.GONE
            mViewBinding.logout.visibility = View.GONE
        }

        val activity = getActivity()
        // The collector runs in the host activity's lifecycleScope, not in the owner passed in, so
        // it is cancelled when the activity is destroyed.
        CoroutineLauncher.launch(activity.lifecycleScope) { LifecycleResumedCollector(activity, this@AccountPageLifecycleObserver).run() }
        val syncCfg = HomeViewPrefs.instance.value.getCheckIntentBean()
        // The check-intent switch starts selected when the stored check-intent config is open.
        mViewBinding.ivCheckIntentSwitch.setSelected(syncCfg.mIsOpen)

        // The integer picks which action the shared listener runs; AboutItemClickListener gets
        // each of 0 to 8 once and SettingsClickHandler each of 0 to 9 once.
        mViewBinding.aboutRow.setOnClickListener(AboutItemClickListener(this, 0))
        mViewBinding.agreementRow.setOnClickListener(AboutItemClickListener(this, 1))
        mViewBinding.privacyRow.setOnClickListener(AboutItemClickListener(this, 2))
        mViewBinding.permissionRow.setOnClickListener(AboutItemClickListener(this, 3))
        mViewBinding.feedbackRow.setOnClickListener(AboutItemClickListener(this, 4))
        mViewBinding.helpRow.setOnClickListener(AboutItemClickListener(this, 5))
        mViewBinding.shareRow.setOnClickListener(AboutItemClickListener(this, 6))
        mViewBinding.versionRow.setOnClickListener(AboutItemClickListener(this, 7))
        mViewBinding.logout.setDebouncedClickListener { SettingsClickHandler(this, 9).invoke(it) }
        mViewBinding.tvUnregister.setDebouncedClickListener { SettingsClickHandler(this, 0).invoke(it) }
        mViewBinding.languageRow.setOnClickListener(AboutItemClickListener(this, 8))
        mViewBinding.tvWeb.setDebouncedClickListener { SettingsClickHandler(this, 1).invoke(it) }
        mViewBinding.tvWatermark.setDebouncedClickListener { SettingsClickHandler(this, 2).invoke(it) }
        mViewBinding.tvBrowseManager.setDebouncedClickListener { SettingsClickHandler(this, 3).invoke(it) }
        mViewBinding.ivNotifySwitch.setDebouncedClickListener { SettingsClickHandler(this, 4).invoke(it) }
        mViewBinding.ivCheckIntentSwitch.setDebouncedClickListener { SettingsClickHandler(this, 5).invoke(it) }
        mViewBinding.tvRenewal.setDebouncedClickListener { SettingsClickHandler(this, 6).invoke(it) }
        mViewBinding.tvMessage.setDebouncedClickListener { SettingsClickHandler(this, 7).invoke(it) }
        mViewBinding.tvClearCache.setDebouncedClickListener { SettingsClickHandler(this, 8).invoke(it) }
        mViewBinding.tvContactUs.setDebouncedClickListener(viewClickDialogAction)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (EventBusHolder.getDefault().isRegistered(this)) EventBusHolder.getDefault().unregister(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (UserSessionManager.isLoggedIn()) {
            // This runs in the owner's lifecycleScope, so a check still in flight is cancelled
            // when that owner is destroyed.
            CoroutineLauncher.launch(owner.lifecycleScope) { UserSessionManager.checkSubscription() }
        }
    }

    /**
     * Delivered on the main thread, so the views can be changed directly; events with any other
     * code are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subEvent(event: EventMsg) {
        if (event.code == 16) {
            mViewBinding.unregisterArea.visibility = View.GONE
            mViewBinding.logout.visibility = View.GONE
        }
    }
}
