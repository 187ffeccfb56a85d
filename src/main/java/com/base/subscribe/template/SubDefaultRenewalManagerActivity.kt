/*
 * Default renewal-manager screen with two pages in the base ViewPager2: the renewal fragment at
 * position 0 and a payment fragment at position 1. Only the radio group can change the page,
 * because swiping is turned off. Each page choice also decides which of the two top images is
 * shown. The adapter gets the base class's phoneNum and passes it on to the renewal fragment.
 */
package com.base.subscribe.template

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.base.subscribe.R
import com.base.subscribe.base.SubBaseRenewalManagerActivity
import unnamed.AndroidUtils
import unnamed.bindClick
import unnamed.RadioCheckListener

open class SubDefaultRenewalManagerActivity : SubBaseRenewalManagerActivity() {

    companion object {
        private const val TAG = "VersionTwoActivity"
        fun launch(context: Context, phoneNum: String) {
            ContextCompat.startActivity(context, Intent(context, SubDefaultRenewalManagerActivity::class.java).apply {
                putExtra("RenewalManagerPhoneNum", phoneNum)
            }, null)
        }
    }
    var rgRenewalPage: RadioGroup? = null
    var ivRenewalTopLeft: ImageView? = null
    var ivRenewalTopRight: ImageView? = null


    override fun onBindingLayout() = R.layout.template_activity_sub_renewal_manager

    override fun initView() {
        AndroidUtils.setStatusBarStyle(window, false)
        super.initView()
        rgRenewalPage = findViewById(R.id.rgRenewalPage)
        ivRenewalTopLeft = findViewById(R.id.ivRenewalTopLeft)
        ivRenewalTopRight = findViewById(R.id.ivRenewalTopRight)
        findViewById<View>(R.id.back).bindClick {
            finish()
        }

        // The listener is set after the views are looked up, so onRenewalCheckChanged finds both
        // top images already in place.
        rgRenewalPage?.setOnCheckedChangeListener(RadioCheckListener(1, this))
    }

    /** Shows the page of the checked radio button (RadioCheckListener kind 1). */
    fun onRenewalCheckChanged(group: RadioGroup, checkedId: Int) {
        // Any other checked id leaves the images and the page as they are. A false smoothScroll
        // jumps straight to the page with no animation.
        when (checkedId) {
            R.id.rbAutoRenewal -> {
                ivRenewalTopLeft?.isVisible = true
                ivRenewalTopRight?.isVisible = false
                mViewPager?.setCurrentItem(0, false)

            }
            R.id.rbOpenRecord -> {
                ivRenewalTopLeft?.isVisible = false
                ivRenewalTopRight?.isVisible = true
                mViewPager?.setCurrentItem(1, false)
            }
            else -> {

            }
        }
    }

    class DefaultFragmentAdapter(activity: AppCompatActivity, val myPhoneNum: String) :
        FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
            // Every position other than 0 gives a new payment fragment, and with a count of 2 that
            // is only position 1. The adapter may destroy and recreate these fragments, which is
            // why the phone number goes through newInstance.
            return if (position == 0) SubDefaultRenewalFragment.newInstance(myPhoneNum)
            else SubDefaultPaymentFragment()
        }

        override fun getItemCount(): Int {
            return 2
        }
    }

    override fun createFragmentAdapter(): FragmentStateAdapter {
        return DefaultFragmentAdapter(this, phoneNum)
    }

    override fun initViewPager() {
        super.initViewPager()
        // Swiping is turned off after the base setup, so the radio group stays in step with the
        // page. A swipe would change the page without updating the checked button or the top
        // images.
        mViewPager?.isUserInputEnabled = false
    }
}
