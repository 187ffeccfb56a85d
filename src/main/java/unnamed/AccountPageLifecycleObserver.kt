package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.eventbus.EventMsg
import org.greenrobot.eventbus.ThreadMode

/**
 * The isRegistered checks keep a repeated onCreate from registering twice and a repeated onDestroy
 * from unregistering an absent subscriber.
 */
class AccountPageLifecycleObserver : BaseViewBindingActivity2<SettingsBinding>(), DefaultLifecycleObserver {
    var isPendingRefresh = false
    var isSubscribed = false
    /**
     * Created on first access, so inflateBinding and onCreate share one binding instance.
     */
    val mViewBinding by lazy { inflateViewBinding() }

    override fun inflateBinding(inflater: LayoutInflater): SettingsBinding {
        return mViewBinding
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (!EventBusHolder.getDefault().isRegistered(this)) EventBusHolder.getDefault().register(this)

        // All three cards get the same white background with 12dp rounded corners.
        mViewBinding.generalCard.background = AndroidUtils.createRoundedDrawable(Color.WHITE, CoroutineLauncher.dpIntToPx(12))
        mViewBinding.accountCard.background = AndroidUtils.createRoundedDrawable(Color.WHITE, CoroutineLauncher.dpIntToPx(12))
        mViewBinding.otherCard.background = AndroidUtils.createRoundedDrawable(Color.WHITE, CoroutineLauncher.dpIntToPx(12))

        // Logout and unregister appear only for a logged-in user. subEvent hides them again when
        // code 16 arrives.
        if (UserSessionManager.isLoggedIn()) {
            mViewBinding.unregisterArea.visibility = View.VISIBLE
            mViewBinding.logout.visibility = View.VISIBLE
        } else {
            mViewBinding.unregisterArea.visibility = View.GONE
            mViewBinding.logout.visibility = View.GONE
        }

        // Tied to the activity's lifecycleScope, so the work is cancelled when the activity is
        // destroyed.
        val activity = getActivity()
        CoroutineLauncher.launch(activity.lifecycleScope, LifecycleResumedCollector(activity, this, null))
        // The switch takes the stored state once, at creation. onResume does not read it again.
        val syncCfg = ClawPptHelper.getSyncState().getCheckIntentBean()
        mViewBinding.ivCheckIntentSwitch.setSelected(syncCfg.mIsOpen)

        // Each dispatcher class selects its action by the integer code. The same numbers are
        // reused between UiActionDispatcher and DebouncedClickListenerLambda with different
        // meanings.
        mViewBinding.aboutRow.setOnClickListener(UiActionDispatcher(this, 0))
        mViewBinding.agreementRow.setOnClickListener(UiActionDispatcher(this, 1))
        mViewBinding.privacyRow.setOnClickListener(UiActionDispatcher(this, 2))
        mViewBinding.permissionRow.setOnClickListener(UiActionDispatcher(this, 3))
        mViewBinding.feedbackRow.setOnClickListener(UiActionDispatcher(this, 4))
        mViewBinding.helpRow.setOnClickListener(UiActionDispatcher(this, 5))
        mViewBinding.shareRow.setOnClickListener(UiActionDispatcher(this, 6))
        mViewBinding.versionRow.setOnClickListener(UiActionDispatcher(this, 7))
        mViewBinding.logout.setDebouncedClickListener(DebouncedClickListenerLambda(this, 9))
        mViewBinding.tvUnregister.setDebouncedClickListener(DebouncedClickListenerLambda(this, 0))
        mViewBinding.languageRow.setOnClickListener(UiActionDispatcher(this, 8))
        mViewBinding.tvWeb.setDebouncedClickListener(DebouncedClickListenerLambda(this, 1))
        mViewBinding.tvWatermark.setDebouncedClickListener(DebouncedClickListenerLambda(this, 2))
        mViewBinding.tvBrowseManager.setDebouncedClickListener(DebouncedClickListenerLambda(this, 3))
        mViewBinding.ivNotifySwitch.setDebouncedClickListener(DebouncedClickListenerLambda(this, 4))
        mViewBinding.ivCheckIntentSwitch.setDebouncedClickListener(DebouncedClickListenerLambda(this, 5))
        mViewBinding.tvRenewal.setDebouncedClickListener(DebouncedClickListenerLambda(this, 6))
        mViewBinding.tvMessage.setDebouncedClickListener(DebouncedClickListenerLambda(this, 7))
        mViewBinding.tvClearCache.setDebouncedClickListener(DebouncedClickListenerLambda(this, 8))
        mViewBinding.tvContactUs.setDebouncedClickListener(ViewClickDialogAction)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (EventBusHolder.getDefault().isRegistered(this)) EventBusHolder.getDefault().unregister(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (UserSessionManager.isLoggedIn()) {
            // Runs on every resume while logged in and is cancelled with the owner's lifecycle
            // scope.
            CoroutineLauncher.launch(owner.lifecycleScope, RenewalChecker(this, null))
        }
    }

    /**
     * Delivered on the main thread, so views are changed directly.
     */
    @EventSubscriber(threadMode = ThreadMode.MAIN)
    fun subEvent(event: EventMsg<*>) {
        // Hides the logged-in actions without checking the session again. All other codes are
        // ignored.
        if (event.code == 16) {
            mViewBinding.unregisterArea.visibility = View.GONE
            mViewBinding.logout.visibility = View.GONE
        }
    }
}
