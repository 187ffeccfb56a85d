/*
 * Shows a subscription renewal screen: a user header with avatar, name, VIP badge and expiry text,
 * a fragment pager, and a refund button. onCreate sets the layout supplied by the subclass, reads
 * the phone number from the launch intent, looks up the views, fills the header from the locally
 * stored user, then attaches the pager adapter the subclass builds. Subclasses must provide
 * onBindingLayout and createFragmentAdapter, and may override the open steps.
 */
package com.base.subscribe.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.base.subscribe.R
import com.base.subscribe.UserManager
import com.base.subscribe.base.dialog.SubRefundDialog
import com.bumptech.glide.Glide
import unnamed.TimeFormatUtil
import unnamed.bindClick

abstract class SubBaseRenewalManagerActivity : AppCompatActivity() {

    var ivAvatar: View? = null//头像图片
    var tvNickName: TextView? = null//昵称
    var ivSubBadge: View? = null//VIP徽章
    var tvExpireDate: TextView? = null//过期时间
    var mViewPager: ViewPager2? = null//多VIP界面

    var actRenewalRefundBtn: View? = null//退款按钮

    /**
     * Stays empty when the launch intent carries no KEY_PHONE_NUM extra; the refund dialog
     * receives whatever value it holds at click time.
     */
    var phoneNum = ""

    companion object {
        const val KEY_PHONE_NUM = "RenewalManagerPhoneNum"
    }

    abstract fun onBindingLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, because the view lookups there search this layout.
        setContentView(onBindingLayout())

        phoneNum = intent.getStringExtra(KEY_PHONE_NUM) ?: ""

        initView()

        setUserInfo()

        initViewPager()
    }

    open fun initView() {
        ivAvatar = findViewById(R.id.renewal_avatar)
        tvNickName = findViewById(R.id.renewal_nick_name)
        ivSubBadge = findViewById(R.id.renewal_vip_badge)
        tvExpireDate = findViewById(R.id.renewal_expire_date)
        mViewPager = findViewById(R.id.renewal_view_pager)

        actRenewalRefundBtn = findViewById(R.id.actRenewalRefundBtn)
        // If the layout has no refund button, no click handler is bound.
        actRenewalRefundBtn?.let {
            it.bindClick { view ->
                SubRefundDialog(
                    view.context,
                    phoneNum
                ).show()
            }
        }
    }

    open fun setUserInfo() {

        UserManager.getLocalUserInfo()?.let { data ->
            val iv = ivAvatar
            // The field is typed View, so the avatar is loaded only when the layout actually uses
            // an ImageView; any other view is left as it is.
            if (iv is ImageView) {
                Glide.with(this)
                    .load(data.avatar)
                    .placeholder(R.drawable.icon_default_user)
                    .fallback(R.drawable.icon_default_user)
                    .into(iv)
            }

            // A blank nickname falls back to the user label plus the id, for example
            // "<label>_456789" for id "123456789", because ids longer than six characters keep
            // only their last six.
            if (data.nickName.isNullOrBlank()) {
                val uid = data.id
                when {
                    uid.length > 6 -> {
                        tvNickName?.text =
                            String.format("%s_%s", getString(R.string.text_user), uid.takeLast(6))
                    }

                    else -> {
                        tvNickName?.text = String.format("%s_%s", getString(R.string.text_user), uid)
                    }
                }
            } else {
                tvNickName?.text = data.nickName
            }

            ivSubBadge?.isVisible = data.isVip
            // Checks run in order: a non-VIP user gets the not-yet-VIP text, even if the forever
            // flag is set; a forever VIP gets the forever text; anyone else gets the expiry
            // timestamp formatted with the date-format string.
            tvExpireDate?.text = when {
                !data.isVip -> {
                    getString(R.string.string_not_yet_vip)
                }

                data.isForeverVip -> {
                    getString(R.string.str_vip_forever)
                }

                else -> {
                    getString(
                        R.string.str_vip_finish_time_info,
                        TimeFormatUtil.formatDate(data.vipExpireTimeTimestamp, getString(R.string.str_expire_date_format))
                    )
                }
            }
        } ?: let {
            // With no local user info, the header shows the not-logged-in text, and the badge and
            // expiry date are hidden.
            tvNickName?.text = getString(R.string.str_not_login)
            ivSubBadge?.isVisible = false
            tvExpireDate?.isVisible = false
        }

    }

    open fun initViewPager() {
        mViewPager?.also {
            it.adapter = createFragmentAdapter()
            it.setCurrentItem(0)
        }

    }

    abstract fun createFragmentAdapter(): FragmentStateAdapter
}
