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
import unnamed.GlideRequestBuilder
import unnamed.GuidePagerAdapter
import unnamed.Navigation2
import unnamed.RenewalClickAction
import unnamed.Subscribe
import unnamed.UserSession
import unnamed.ViewClickUtils

class SubRenewalManagerActivity : SubDefaultRenewalManagerActivity() {
    override fun createFragmentAdapter(): FragmentStateAdapter {
        val fragmentAdapter = GuidePagerAdapter(this)
        return fragmentAdapter
    }

    override fun initView() {
        super.initView()
        // EventBus throws when the same subscriber registers twice, so registration is guarded in
        // case initView runs again.
        if (!EventBusHolder.eventBus.isRegistered(this)) {
            EventBusHolder.eventBus.register(this)
        }
        (getIvSubBadge() as? AppCompatImageView)?.setImageResource(R.drawable.icon_person_vip_state_img)
        getIvAvatar()?.let {
            ViewClickUtils.setDebouncedClickListener(it, RenewalClickAction.instance)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in initView, so the destroyed activity receives no
        // further events.
        if (EventBusHolder.eventBus.isRegistered(this)) {
            EventBusHolder.eventBus.unregister(this)
        }
    }
    /**
     * Delivered on the main thread because the handler updates views and the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventMsg) {
        when (event.code) {
            17 -> {
                if (event.msg is LoginEvent) {
                    setUserInfo()
                    // The page index is saved before the adapter is swapped so the same page
                    // reopens without animation. It falls back to 0 when there is no pager.
                    val currentItem = getMViewPager()?.currentItem?:0
                    // A fresh adapter rebuilds the pages after a login event so they reflect the
                    // new user.
                    getMViewPager()?.adapter = createFragmentAdapter()
                    getMViewPager()?.setCurrentItem(currentItem, false)
                }
            }
        }

    }

    /**
     * There are three display states: no user info, user info but not logged in, and logged in as
     * a member or non-member.
     */
    override fun setUserInfo() {
        // The avatar loads before the login check, so it is shown whether or not the user is
        // logged in.
        UserSession.userInfo?.let { userInfo ->
            (getIvAvatar() as? ImageView)?.let {
                ((Glide.b(this).e(this).g(userInfo.avatarUrl)
                    .l(R.drawable.icon_person_state) as GlideRequestBuilder)
                    .g(R.drawable.icon_person_state) as GlideRequestBuilder)
                    .F(it)
            }
            if (UserSession.isLoggedIn) {
                getTvNickName()?.text = userInfo.nickname ?: ""
                getTvExpireDate()?.text = if (userInfo.isVip()) {
                    getIvSubBadge()?.visibility = View.VISIBLE
                    // The value is formatted as epoch milliseconds. Zero or a negative value shows
                    // the permanent-member text instead of a date.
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
                    getIvSubBadge()?.visibility = View.GONE
                    getString(com.base.subscribe.R.string.string_not_yet_vip)
                }
            } else {
                getTvNickName()?.text = getString(com.base.subscribe.R.string.str_not_login)
                getIvSubBadge()?.visibility = View.GONE
                getTvExpireDate()?.visibility = View.GONE
            }

        }?:let {
            getTvNickName()?.text = getString(com.base.subscribe.R.string.str_not_login)
            getIvSubBadge()?.visibility = View.GONE
            getTvExpireDate()?.visibility = View.GONE
        }
    }

    companion object {
        val launchConfig = Navigation2(21, 0)
    }

}
