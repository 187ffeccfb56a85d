package com.solrodor.kmzs

import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.business.guide.GuideActivity
import com.solrodor.kmzs.business.main.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first-run guide: three pages, each "next" moves on, and the last opens the main screen, which leads to the subscribe page. */
@RunWith(RobolectricTestRunner::class)
class GuideTest : AppTestBase() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Clicks the "next" button of the page the guide shows. */
    private fun next(activity: GuideActivity, pager: ViewPager2) {
        val page = activity.supportFragmentManager.findFragmentByTag("f" + pager.currentItem)!!
        Screen.draw(activity, "guide-" + pager.currentItem)
        page.requireView().findViewById<View>(R.id.btnNext).tap()
        idle()
    }

    @Test
    fun pagesThroughToTheMainScreen() {
        val activity = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        idle()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager2)
        assertEquals(0, pager.currentItem)
        next(activity, pager)
        assertEquals(1, pager.currentItem)
        next(activity, pager)
        assertEquals(2, pager.currentItem)
        next(activity, pager)
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("guide", main.getBundleExtra("data")!!.getString("open_sub_source"))
    }
}
