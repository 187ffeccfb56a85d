/*
 * Shows the subscription renewal screen: the user's name, avatar and VIP state at the top, and two
 * pages below that a radio group switches between. launch stores the dialog theme in a companion
 * field and then starts the activity. onCreate inflates the layout, checks every required child,
 * builds the binding, and then runs initView, parseViewpager and initData. All three read
 * mBinding, so they must run after it is assigned. Radio ids map to fixed pager indexes, and those
 * indexes must match the fragment order in parseViewpager.
 */
package com.base.subscribe.module.renewal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.Keep
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.base.subscribe.R
import com.base.subscribe.UserManager
import com.base.subscribe.module.renewal.frag.AutoRenewalFrag
import com.base.subscribe.module.renewal.frag.OpenRecordFrag
import com.base.subscribe.sp.UserInfoSp
import com.base.subscribe.widget.StatusBar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.imageview.ShapeableImageView
import unnamed.ActivityRenewalManagerBinding
import unnamed.ErrorReporter
import unnamed.PageFragmentAdapter
import unnamed.TimeFormatUtil
import unnamed.setStatusBarStyle
import com.bumptech.glide.Glide
import unnamed.RadioCheckListener

class RenewalManagerActivity : AppCompatActivity() {

    @Keep
    companion object {

        private const val EXTRA_THEME = "theme"

        /**
         * Shared by every instance because it sits in the companion object; each launch call
         * overwrites it, even with the default theme.
         */
        var cancelRenewalDialogTheme = R.style.CancelRenewalDialog

        @JvmStatic
        fun launch(context: Context, @StyleRes theme: Int = R.style.CancelRenewalDialog) {
            // Set before the start request, so the value is already in place by the time the
            // activity is created.
            cancelRenewalDialogTheme = theme
            // The theme is not put in the Intent; it travels only through the static field above.
            ContextCompat.startActivity(
                context,
                Intent(context, RenewalManagerActivity::class.java),
                null
            )
        }
    }


    private lateinit var mBinding: ActivityRenewalManagerBinding

    private fun checkIsVip(): Boolean {
        return UserManager.isVip()
    }

    private fun initData() {
        UserInfoSp.instanceLazy.apply {

            // When no user info is cached, the name and avatar keep whatever the layout defines.
            var userInfo = UserInfoSp.instanceLazy.value.userInfo

            if (userInfo != null) {
                mBinding.tvPersonName.text =
                    if (userInfo.nickName.isNullOrBlank()) getString(R.string.string_visitor) else userInfo.nickName
                // The same default icon serves as both placeholder and error image, so a null or
                // failed avatar URL still shows it.
                Glide.with(this@RenewalManagerActivity).load(userInfo.avatar).placeholder(R.drawable.icon_default_user)
                    .error(R.drawable.icon_default_user).into(mBinding.ivPersonImg)
            }
        }

        if (checkIsVip()) {
            mBinding.ivSubVipTag.visibility = View.VISIBLE
            // -1 means a lifetime VIP. A positive value is formatted as a date, for example
            // 2025-03-01. A value of 0 or another negative leaves tvVipState with its layout text.
            var finishAt: Long = UserInfoSp.instanceLazy.value.getLong("key_vip_finish_at", 0)
            if (finishAt == -1L) {
                mBinding.tvVipState.text = getString(R.string.str_vip_forever)
            } else if (finishAt > 0L) {
                mBinding.tvVipState.text = getString(
                    R.string.str_vip_finish_time_info,
                    TimeFormatUtil.formatDate(finishAt, "yyyy-MM-dd")
                )
            }

        } else {
            mBinding.ivSubVipTag.visibility = View.GONE
            mBinding.tvVipState.text = getString(R.string.str_no_vip)
        }
    }

    private fun initView() {
        // Swiping is off, so the page changes only through the radio group.
        mBinding.viewPager.isUserInputEnabled = false
        mBinding.back.setOnClickListener {
            finish()
        }
        mBinding.rgRenewalPage.setOnCheckedChangeListener(RadioCheckListener(0, this))
    }

    /** Shows the page of the checked radio button (RadioCheckListener kind 0). */
    fun onRenewalModeChanged(group: RadioGroup, checkedId: Int) {
        // Unknown ids are ignored. The left marker goes with page 0 and the right marker with page
        // 1.
        when (checkedId) {
            R.id.rbAutoRenewal -> {
                mBinding.ivRenewalTopLeft.visibility = View.VISIBLE
                mBinding.ivRenewalTopRight.visibility = View.GONE
                // Passing false jumps straight to the page without a scroll animation.
                mBinding.viewPager.setCurrentItem(0, false)
            }
            R.id.rbOpenRecord -> {
                mBinding.ivRenewalTopLeft.visibility = View.GONE
                mBinding.ivRenewalTopRight.visibility = View.VISIBLE
                mBinding.viewPager.setCurrentItem(1, false)
            }
        }
    }


    private fun parseViewpager() {
        val fragList = arrayListOf<Fragment>()
        // List order sets the pager indexes: index 0 is AutoRenewalFrag and index 1 is
        // OpenRecordFrag, matching onRenewalModeChanged.
        fragList.add(AutoRenewalFrag())
        fragList.add(OpenRecordFrag())
        mBinding.viewPager.adapter = PageFragmentAdapter(this, fragList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent. The result becomes the content view through setContentView
        // below.
        val view = layoutInflater.inflate(R.layout.activity_renewal_manager, null, false)

        // Every child of the layout is required; the first missing one fails with its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Views that are not kept are still looked up, so a layout missing any of them fails here
        // instead of later.
        requireChild<AppBarLayout>(R.id.appbar_layout)
        val back = requireChild<AppCompatImageView>(R.id.back)
        val ivPersonImg = requireChild<ShapeableImageView>(R.id.iv_person_img)
        requireChild<AppCompatImageView>(R.id.ivPlaceHolder)
        val ivRenewalTopLeft = requireChild<AppCompatImageView>(R.id.ivRenewalTopLeft)
        val ivRenewalTopRight = requireChild<AppCompatImageView>(R.id.ivRenewalTopRight)
        requireChild<AppCompatImageView>(R.id.iv_sub_vip_bg)
        val ivSubVipTag = requireChild<AppCompatImageView>(R.id.ivSubVipTag)
        requireChild<RadioButton>(R.id.rbAutoRenewal)
        requireChild<RadioButton>(R.id.rbOpenRecord)
        val rgRenewalPage = requireChild<RadioGroup>(R.id.rgRenewalPage)
        requireChild<StatusBar>(R.id.status_view)
        val tvPersonName = requireChild<AppCompatTextView>(R.id.tv_person_name)
        requireChild<AppCompatTextView>(R.id.tv_renewal_manager_title)
        val tvVipState = requireChild<AppCompatTextView>(R.id.tv_vip_state)
        val viewPager = requireChild<ViewPager2>(R.id.viewPager)

        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        mBinding = ActivityRenewalManagerBinding(
            view as ConstraintLayout,
            back,
            ivPersonImg,
            ivRenewalTopLeft,
            ivRenewalTopRight,
            ivSubVipTag,
            rgRenewalPage,
            tvPersonName,
            tvVipState,
            viewPager
        )
        setStatusBarStyle(window, false)
        setContentView(mBinding.root)
        // mBinding is lateinit, so these calls would throw UninitializedPropertyAccessException if
        // moved above the assignment.
        initView()
        parseViewpager()
        initData()
    }
}
