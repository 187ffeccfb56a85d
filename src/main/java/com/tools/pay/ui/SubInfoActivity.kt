/*
 * Shows the user's subscription page. The header holds an ID or guest label, an avatar, a VIP
 * badge and an expiry line, all driven by PaySdk.userFlow. Below it is a tab pager of auto-renew
 * and subscription-list fragments. onCreate styles the status bar, inflates the layout, applies
 * insets and then calls init, which builds the tabs before it starts the user-state collector.
 * Each onResume separately queries PaySdk.queryUser and switches between an empty view and the
 * tabs and pager, based on VIP status.
 */
package com.tools.pay.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tools.pay.AutoRenewFragment
import com.tools.pay.InsetsHelper
import com.tools.pay.PaySdk
import com.tools.pay.R
import com.tools.pay.SubListFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SubInfoActivity : AppCompatActivity() {

    /**
     * Read once from the launching intent and defaults to true when the extra or the intent is
     * missing; false limits the pager to the auto-renew page only.
     */
    private val showRecord: Boolean by lazy {
        intent?.getBooleanExtra("SHOW_RECORD", true) ?: true
    }

    /**
     * Order must match createFragment: index 0 is auto-renew, index 1 is the subscription list.
     */
    private val tabTitles: Array<String> by lazy {
        arrayOf(
            getString(R.string.pay_sdk_tab_auto_renew),
            getString(R.string.pay_sdk_sub_list)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.pay_page_bg)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
        setContentView(R.layout.pay_sdk_sub_info)
        InsetsHelper.applyInsets(findViewById(R.id.pay_sdk_root))
        init()
    }

    fun setupTabs() {
        val tabLayout = findViewById<TabLayout>(R.id.sub_tab_layout)
        val viewPager = findViewById<ViewPager2>(R.id.sub_view_pager)

        viewPager.adapter = object : FragmentStateAdapter(this) {
            // With showRecord false the count is 1, so the mediator only ever asks for
            // tabTitles[0].
            override fun getItemCount() = if (showRecord) tabTitles.size else 1
            override fun createFragment(position: Int) = when (position) {
                0 -> AutoRenewFragment()
                else -> SubListFragment()
            }
        }

        // attach() must run after the adapter is set, since the mediator builds one tab per
        // adapter item.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    fun init() {
        findViewById<View>(R.id.back).setOnClickListener { onBackPressed() }
        setupTabs()
        val name = findViewById<TextView>(R.id.name)
        val date = findViewById<TextView>(R.id.date)
        val avatar = findViewById<ImageView>(R.id.avatar)
        val vipBadge = findViewById<ImageView>(R.id.vip_badge)
        lifecycleScope.launch {
            // collectLatest cancels the previous block when a new user state arrives, so the views
            // always show the newest emission.
            PaySdk.userFlow.collectLatest { userState ->
                if (userState != null) {
                    // Falls back to id only when bizId is empty, e.g. bizId "" and id "42" gives
                    // "ID：42".
                    var displayName = userState.bizId
                    if (displayName.isEmpty()) {
                        displayName = userState.id
                    }
                    name.text = "ID：${displayName}"
                    PaySdk.payConfig.uiBridge?.loadAvatar?.invoke(avatar)
                } else {
                    name.text = "游客"
                    PaySdk.payConfig.uiBridge?.loadAvatar?.invoke(avatar)
                }
                // A null user and a non-VIP user both take the else branch: badge hidden and the
                // not-VIP text.
                if (userState != null && userState.isVip) {
                    if (vipBadge.visibility != View.VISIBLE) vipBadge.visibility = View.VISIBLE
                    if (userState.isForeverVip) {
                        date.text = getString(R.string.pay_sdk_whole_life_vip)
                        date.setTextColor(ColorStateList.valueOf(Color.parseColor("#FF6275")))
                    } else {
                        val prefix = getString(R.string.pay_sdk_expire_date)
                        val s = prefix + "  " + userState.expireTime
                        val span = SpannableString(s)
                        // Colours from prefix.length to the end, so the two spaces and expireTime
                        // are highlighted and the prefix keeps the default colour; with a
                        // 4-character prefix the span covers index 4 onward.
                        span.setSpan(ForegroundColorSpan(Color.parseColor("#FF6275")), prefix.length, s.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        date.text = span
                    }
                } else {
                    if (vipBadge.visibility != View.GONE) vipBadge.visibility = View.GONE
                    date.setText(R.string.pay_sdk_not_vip)
                }
            }
        }
    }

    /**
     * Runs on every resume, so VIP-gated visibility is refreshed after returning from another
     * screen, independently of the userFlow collector in init.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            val user = PaySdk.queryUser()
            val isVip = user != null && user.isVip
            val tabLayout = findViewById<View>(R.id.sub_tab_layout)
            val viewPager = findViewById<View>(R.id.sub_view_pager)
            if (isVip) {
                findViewById<View>(R.id.empty).visibility = View.GONE
                // Even VIP users get no tab strip when showRecord is false; only the single-page
                // pager shows.
                tabLayout.visibility = if (showRecord) View.VISIBLE else View.GONE
                viewPager.visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.empty).visibility = View.VISIBLE
                tabLayout.visibility = View.GONE
                viewPager.visibility = View.GONE
            }
        }
    }

    companion object {
        const val defaultFlag = 0
    }
}
