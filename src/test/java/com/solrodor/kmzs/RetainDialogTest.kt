package com.solrodor.kmzs

import android.os.Looper
import android.view.View
import com.base.subscribe.base.dialog.SubBaseRetainDialog
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.product.subscribe.SubscribeActivity
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Leaving the subscribe page unpaid (JOBS 49): the page asks its createExitRetainDialog for a retain
 * dialog, gets none (no page of the app makes one) and closes.
 */
@RunWith(RobolectricTestRunner::class)
class RetainDialogTest : AppTestBase() {

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun leavingTheSubscribePageUnpaidShowsNoRetainDialogAndClosesIt() {
        // a user who is no VIP taps the points row on the Me tab: the subscribe page
        giveConsent()
        signIn(server.addUser("Free"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.view.tap().also { idle() }
        while (shadowOf(main).nextStartedActivity != null) continue
        main.findViewById<View>(R.id.pointsBox).tap().also { waitFor { shadowOf(main).peekNextStartedActivity() != null } }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(SubscribeActivity::class.java, intent).setup().get()
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<SubscribeFragment>().single()
        waitFor { fragment.curSelectedProduct != null }
        idle(4_000)
        // back, unpaid: no retain dialog, the page closes
        page.findViewById<View>(R.id.sub_back).tap().also { idle() }
        assertTrue(fragment.childFragmentManager.fragments.none { it is SubBaseRetainDialog })
        assertTrue(page.isFinishing)
    }
}
