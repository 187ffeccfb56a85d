/*
 * Customizes the template renewal-manager screen: pages come from a GuidePagerAdapter, initView
 * sets up the badge image and the avatar click, and setUserInfo fills the header. The activity
 * registers on the shared event bus in initView and unregisters in onDestroy, so between those two
 * calls it receives EventMsg posts on the main thread. A login event (code 17) redraws the header
 * and swaps in a fresh pager adapter while keeping the current page. The companion opens the
 * screen from any context.
 */
package com.solrodor.kmzs.business.product

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.base.subscribe.template.SubDefaultRenewalManagerActivity
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.eventbus.EventMsg

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.ThreadMode

import unnamed.EventBusHolder
import unnamed.GuidePagerAdapter
import unnamed.RenewalClickAction
import org.greenrobot.eventbus.Subscribe
import unnamed.UserSessionManager
import unnamed.ViewClickUtils

class SubRenewalManagerActivity : SubDefaultRenewalManagerActivity() {
    override fun createFragmentAdapter(): FragmentStateAdapter {
        val fragmentAdapter = GuidePagerAdapter(this)
        return fragmentAdapter
    }

    override fun initView() {
        super.initView()
        // The check keeps a repeated initView from registering twice, which the event bus rejects
        // with an exception.
        if (!EventBusHolder.eventBus.isRegistered(this)) {
            EventBusHolder.eventBus.register(this)
        }
        (ivSubBadge as? AppCompatImageView)?.setImageResource(R.drawable.icon_person_vip_state_img)
        ivAvatar?.let {
            // Avatar taps are routed to the shared RenewalClickAction instance.
            ViewClickUtils.setDebouncedClickListener(it, RenewalClickAction.instance)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops event delivery to a destroyed activity; the check skips it when
        // registration never happened.
        if (EventBusHolder.eventBus.isRegistered(this)) {
            EventBusHolder.eventBus.unregister(this)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventMsg) {
        when (event.code) {
            // Only code 17 carrying a LoginEvent is handled; other codes and payloads are ignored.
            17 -> {
                if (event.msg is LoginEvent) {
                    setUserInfo()
                    // The page index is read before the adapter swap and restored without
                    // animation, so the user stays on the same page; with no pager it falls back
                    // to 0.
                    val currentItem = mViewPager?.currentItem?:0
                    // A new adapter instance rebuilds the page fragments, so they reflect the new
                    // login state.
                    mViewPager?.adapter = createFragmentAdapter()
                    mViewPager?.setCurrentItem(currentItem, false)
                }
            }
        }

    }

    /**
     * Header states: with no user info, or when not logged in, the not-logged-in label shows and
     * the badge and expiry are hidden. A logged-in VIP sees the badge and either an expiry date or
     * a forever label. A logged-in non-VIP sees the not-yet-VIP label.
     */
    override fun setUserInfo() {
        UserSessionManager.getUserInfo()?.let { userInfo ->
            (ivAvatar as? ImageView)?.let {
                // The avatar loads whenever user info exists, even when logged out; a failed load
                // shows the default person icon.
                Glide.with(this).load(userInfo.avatarUrl)
                    .placeholder(R.drawable.icon_person_state)
                    .error(R.drawable.icon_person_state)
                    .into(it)
            }
            if (UserSessionManager.isLoggedIn()) {
                tvNickName?.text = userInfo.nickname ?: ""
                tvExpireDate?.visibility = View.VISIBLE
                // Choosing the expiry text also sets the badge visibility as a side effect.
                tvExpireDate?.text = if (userInfo.isVip()) {
                    ivSubBadge?.visibility = View.VISIBLE
                    // A positive membershipExpiresAt is treated as epoch milliseconds and
                    // formatted with the format string resource; a value of 0 or less shows the
                    // forever label instead.
                    if (userInfo.membershipExpiresAt > 0) {
                        getString(
                            com.base.subscribe.R.string.str_vip_finish_time_info,
                            SimpleDateFormat(getString(com.base.subscribe.R.string.str_expire_date_format))
                                .format(
                                    userInfo.membershipExpiresAt
                                )
                        )
                    } else {
                        getString(com.base.subscribe.R.string.str_vip_forever)
                    }
                } else {
                    ivSubBadge?.visibility = View.GONE
                    getString(com.base.subscribe.R.string.string_not_yet_vip)
                }
            } else {
                tvNickName?.text = getString(com.base.subscribe.R.string.str_not_login)
                ivSubBadge?.visibility = View.GONE
                tvExpireDate?.visibility = View.GONE
            }

        }?:let {
            // Runs only when no user info exists and gives the same logged-out header as the
            // not-logged-in branch.
            tvNickName?.text = getString(com.base.subscribe.R.string.str_not_login)
            ivSubBadge?.visibility = View.GONE
            tvExpireDate?.visibility = View.GONE
        }
    }

    companion object {
        /** Opens the renewal manager. */
        fun open(context: android.content.Context) {
            val intent = android.content.Intent(context, SubRenewalManagerActivity::class.java)
            // A non-activity context has no task to launch into, so NEW_TASK is needed there; an
            // activity context launches into its own task.
            if (context !is android.app.Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** The launcher the tab switch uses; it opens the renewal manager. */
        object LaunchConfig {
            /**
             * Delegates to open, so both entry points start the same screen.
             */
            fun launch(context: android.content.Context) = open(context)
        }

        val launchConfig = LaunchConfig
    }

}
