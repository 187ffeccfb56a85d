/*
 * Shows the phone-login panel in one of two layouts, chosen by PhoneLoginHelper.mNoSmsLogin, and
 * slides it away again when the activity finishes. onCreate registers the activity in the shared
 * PlListeners.listeners collection and onDestroy removes it; onListener on any registered page
 * finishes it. onCreate also dims the backdrop unless the open type is "one_login_open", adds a
 * default TYPE_EXTRA argument to the navigation graph and posts the panel's slide-in. finish()
 * drops the panel by its own height before really finishing.
 */
package com.callaren.phonelogin.page

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.NavArgument
import androidx.navigation.fragment.NavHostFragment
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.Bean
import com.callaren.phonelogin.data.PlPageListener
import unnamed.ActivityStyler
import unnamed.AnimatorCallbackListener
import unnamed.LogUtil
import unnamed.PlListeners
import unnamed.PlNoSmsBinding
import unnamed.PlNoteCodeBinding
import unnamed.SlideInRunnable
import unnamed.WindowUtil2

internal class PlNoteLoginActivity : AppCompatActivity(), PlPageListener, Bean {

    /**
     * Both bindings are lazy. Only the one whose root becomes the content view in onCreate is
     * inflated, and finish() picks the same one by the same flag.
     */
    val loginBinding by lazy { PlNoteCodeBinding.inflate(layoutInflater) }

    val noSmsBinding by lazy { PlNoSmsBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate to cancel the default enter animation. The panel is brought
        // in instead by the SlideInRunnable posted below.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        ActivityStyler.style(this)
        val listeners = PlListeners.listeners
        LogUtil.e("PhoneLoginHelper", "register:${listeners.contains(this)}")
        // The contains check keeps at most one entry for this instance, so the single remove in
        // onDestroy clears it.
        if (!listeners.contains(this)) {
            listeners.add(this)
        }
        if (PhoneLoginHelper.mNoSmsLogin) {
            setContentView(noSmsBinding.root)
            // A missing extra counts as "dire_open". Any value other than "one_login_open", this
            // default included, gets the color_b3000000 mask.
            val openType = intent.getStringExtra(STATE_EXTRA_OPEN_TYPE) ?: "dire_open"
            LogUtil.e("PhoneLoginHelper", "openType:${openType}")

            noSmsBinding.mask.setBackgroundColor(
                if (openType != "one_login_open") ContextCompat.getColor(
                    this,
                    R.color.color_b3000000
                ) else Color.TRANSPARENT
            )

            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.pl_nav_host_fragment) as NavHostFragment
            val navController = navHostFragment.navController
            val graph = navController.graph
            //创建一个默认参数的NavArgument
            val navArgument =
                NavArgument.Builder().setDefaultValue(Bundle()).build()
            // In this branch the default Bundle is empty, while the other branch puts the
            // STATE_EXTRA flag into it.
            graph.addArgument(TYPE_EXTRA, navArgument)

            // Posting defers the slide-in until the panel has been laid out.
            noSmsBinding.panel.post(SlideInRunnable(this, 0))
        } else {
            setContentView(loginBinding.root)
            val alipay = intent.getBooleanExtra(STATE_EXTRA, false)
            val openType = intent.getStringExtra(STATE_EXTRA_OPEN_TYPE) ?: "dire_open"
            LogUtil.e(
                "PhoneLoginHelper",
                "openType:${openType}"
            )
            val mPlCallback = PhoneLoginHelper.mPlCallback
            // The callback is optional and is told the open type only on this input-phone path.
            mPlCallback?.onInputPhoneShow(openType)

            loginBinding.mask.setBackgroundColor(
                if (openType != "one_login_open") ContextCompat.getColor(
                    this,
                    R.color.color_b3000000
                ) else Color.TRANSPARENT
            )

            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.pl_nav_host_fragment) as NavHostFragment
            val navController = navHostFragment.navController
            val graph = navController.graph
            //创建一个默认参数的NavArgument
            val navArgument =
                NavArgument.Builder().setDefaultValue(Bundle().also { it.putBoolean(STATE_EXTRA, alipay) })
                    .build()
            graph.addArgument(TYPE_EXTRA, navArgument)

            loginBinding.panel.post(SlideInRunnable(this, 1))
        }
    }

    override fun onDestroy() {
        WindowUtil2.applyTransparent(window)
        val listeners = PlListeners.listeners
        LogUtil.e("PhoneLoginHelper", "unRegister:${listeners.contains(this)}")
        if (listeners.contains(this)) {
            listeners.remove(this)
        }
        super.onDestroy()
    }

    override fun onListener() {
        finish()
    }

    /** Finishes at once, without the panel's slide-out. */
    internal fun finishWithoutAnimation() {
        super.finish()
    }

    /**
     * The panel moves down by its current height: a 600 px panel gets translationY 600 over 200
     * ms. finishAction is handed to AnimatorCallbackListener instead of running at once. Inside
     * the lambda, super.finish() reaches AppCompatActivity.finish, not this override, so there is
     * no loop back into the animation.
     */
    override fun finish() {
        val finishAction = {
            super.finish()
            // 应用关闭动画
            overridePendingTransition(
                R.anim.pl_stay_here,
                R.anim.pl_note_slide_out_to_bottom
            )
        }

        // This must read the same flag onCreate used. Otherwise the lazily created binding of the
        // other layout would be animated.
        if (PhoneLoginHelper.mNoSmsLogin) {
            noSmsBinding.panel.animate().translationY(noSmsBinding.panel.height.toFloat())
                .setListener(
                    AnimatorCallbackListener(
                        0,
                        finishAction
                    )
                ).setDuration(200).start()
        } else {
            loginBinding.panel.animate().translationY(loginBinding.panel.height.toFloat())
                .setListener(
                    AnimatorCallbackListener(
                        1,
                        finishAction
                    )
                ).setDuration(200).start()
        }
    }

    companion object {

        const val TYPE_EXTRA = "type_extra"

        /**
         * Read from the intent as a boolean and passed on inside the TYPE_EXTRA default Bundle.
         */
        const val STATE_EXTRA = "is_show_ali_login"

        //真实的弹出方式
        const val STATE_EXTRA_OPEN_TYPE = "open_type"

    }

}
