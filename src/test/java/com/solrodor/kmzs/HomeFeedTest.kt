package com.solrodor.kmzs

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.business.camera.CameraActivity
import com.solrodor.kmzs.business.carryvideo.CarryVideoActivity
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.main.MainActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import com.solrodor.kmzs.business.home.dialog.HomeRecommendDialog
import unnamed.HomePopupStore
import unnamed.HomePreFragment

/** The home tab: the section groups and items the server serves, and where tapping an item leads. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest : AppTestBase() {

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var list: RecyclerView

    /** Opens the main screen on the home tab and waits for the server's sections to fill its list. */
    private fun openHome() {
        giveConsent()
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = controller.get()
        val home = (activity.supportFragmentManager.findFragmentByTag("f0") as HomePreFrag).fragmentView as HomePreFragment
        list = home.binding!!.homePreView.getRecyclerView()
        waitFor { list.isShown && home.adapter.items.size >= 5 && find("图生视频") != null }
    }

    /** The main screen goes, and with it its collectors of the app-wide event flows. */
    @After
    fun closeMain() {
        controller.pause().stop().destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown text view reading [text], scrolling the home list card by card to find it. */
    private fun find(text: String): TextView? {
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            idle()
            textViews(list).firstOrNull { it.isShown && it.text.toString() == text }?.let { return it }
        }
        return null
    }

    /** Taps the card item showing [title]: the nearest clickable ancestor, or a clickable sibling laid over it. */
    private fun tap(title: String) {
        var view: View = find(title)!!
        while (true) {
            val parent = view.parent as ViewGroup
            val target = listOf(parent) + (0 until parent.childCount).map { parent.getChildAt(it) }
            target.firstOrNull { it.hasOnClickListeners() }?.let { it.tap(); idle(); return }
            view = parent
        }
    }

    @Test
    fun homeTabShowsTheServersSectionsAndTheirItems() {
        openHome()
        // One item of each card the server fills: recommend, video, image, short drama.
        for (title in listOf("创意写作", "拍照解题", "图生视频", "文生图", "爆款复刻")) {
            assertTrue("$title shown", find(title) != null)
            Screen.draw(activity, "home-feed-$title")
        }
    }

    /** A card ends on its item's full picture (the server's bgImage, in the end colour), not on the thumbnail (the begin colour). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the card's picture is read back
    fun aCardEndsOnItsFullPictureNotItsThumbnail() {
        openHome()
        // 创意写作: a recommend card (its picture pager); 爆款复刻: a short drama card.
        for ((title, id, colour) in listOf(Triple("创意写作", R.id.ivImage, 0xFF7FDDB0.toInt()), Triple("爆款复刻", R.id.ivBgImage, 0xFFF783AC.toInt()))) {
            val image = generateSequence<View>(find(title)) { it.parent as? View }.firstNotNullOf { it.findViewById<ImageView>(id) }
            val pixel = { (image.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) } }
            waitFor { pixel() == colour }
            assertEquals(title, colour, pixel())
        }
    }

    @Test
    fun theServersRecommendPopupShowsAndIsRememberedAsShown() {
        openHome()
        val home = activity.supportFragmentManager.findFragmentByTag("f0") as HomePreFrag
        waitFor { home.childFragmentManager.findFragmentByTag("HomeRecommendDialog") != null }
        val popup = home.childFragmentManager.findFragmentByTag("HomeRecommendDialog") as HomeRecommendDialog
        assertEquals("AI绘画", popup.recommend!!.title)
        // Remembered as shown, so later starts of the home tab skip it.
        assertTrue(HomePopupStore.instance.value.shownFunctionIds().contains(popup.recommend!!.id.toString()))
    }

    @Test
    fun tappingAnItemGoesWhereItsTypeLeads() {
        openHome()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        while (shadowOf(activity).nextStartedActivity != null) Unit // what start-up opened (the subscribe page)

        tap("图生视频") // ai_video_generation: the video tab
        assertEquals(2, pager.currentItem)

        pager.setCurrentItem(0, false)
        idle()
        tap("文生图") // ai_image_generation: the image tab
        assertEquals(1, pager.currentItem)

        pager.setCurrentItem(0, false)
        idle()
        tap("拍照解题") // problem_solving: the camera, for one photo of a problem
        val camera = shadowOf(activity).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        assertEquals(2, camera.getIntExtra("key_target_type", 0))

        tap("爆款复刻") // hot_replica: the commerce video wizard
        val carry = shadowOf(activity).nextStartedActivity
        assertEquals(CarryVideoActivity::class.java.name, carry.component!!.className)
        assertEquals("HOT_REPLICA", carry.getStringExtra("extra_default_channel"))

        tap("创意写作") // creative_writing: the chat, in writing mode
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(HomeChatActivity::class.java.name, chat.component!!.className)
        assertEquals(4, chat.getBundleExtra("extra_home_chat_args")!!.getInt("extra_action_type"))
    }
}
