package com.solrodor.kmzs

import android.content.Intent
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.product.subscribe.SubscribeActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AiPptDefaultTemplateManager

/** The main screen: four tabs, and its start-up work (PPT template, subscribe page for a user short of points). */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTestBase() {

    private fun open(source: String): MainActivity {
        giveConsent()
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to source))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun tabsSwitchThePages() {
        val activity = open("open_screen")
        waitFor { false }
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(4, tabs.tabCount)
        for (position in listOf(1, 2, 3, 0)) {
            tabs.getTabAt(position)!!.view.tap()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertEquals(position, pager.currentItem)
            Screen.draw(activity, "main-tab$position")
            assertNotNull(activity.supportFragmentManager.findFragmentByTag("f$position"))
        }
    }

    @Test
    fun startUpLoadsThePptTemplateAndOffersTheSubscriptionToAUserShortOfPoints() {
        val activity = open("guide")
        waitFor { AiPptDefaultTemplateManager.cachedTemplate != null }
        assertNotNull(AiPptDefaultTemplateManager.cachedTemplate)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, next.component!!.className)
        assertEquals("guide", next.getStringExtra("source"))
    }
}
