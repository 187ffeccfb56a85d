package com.solrodor.kmzs

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.PictureDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.generate.image.detail.ImageDetailActivity
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.product.subscribe.SubscribeActivity
import com.talmevan.kitcommon.base.BaseFragment
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import unnamed.ChoiceWordGenPicModelDialog
import unnamed.DelayedHost
import unnamed.ImageConfigHolder
import unnamed.PointsChecker
import unnamed.UserSessionManager

/** The AI image tab (main screen, tab 1): pick models, style, ratio and count, see the points, generate a batch and follow it to its pictures. */
@RunWith(RobolectricTestRunner::class)
class ImageGenTest : AppTestBase() {
    private lateinit var main: MainActivity
    private var user = 0L

    /** Signs a user holding [points] in (the new-user gift already taken) and opens the AI image tab. */
    private fun openTab(points: Long) {
        giveConsent()
        user = server.addUser("painter")
        server.state.requireUser(user).newUserRewardClaimed = true
        server.setPoints(user, points)
        signIn(user)
        // The login's follow-up refresh (account, membership, points), as the login pages run it.
        MainScope().launch { UserSessionManager.restartRefresh(false) }
        waitFor { PointsChecker.balance().toLong() == points }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        tap(main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        waitFor { ImageConfigHolder.channelModels.cachedModels.isNotEmpty() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    private fun tap(v: View) = v.tap().also { idle() }
    private fun host() = (main.supportFragmentManager.findFragmentByTag("f1") as BaseFragment).fragmentView as DelayedHost
    private fun page(): View = host().hostFragment().requireView()
    private fun <T : View> view(id: Int): T = page().findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    /** The first view under [v] that shows the text [label]. */
    private fun find(v: View, label: String): View? = if (v is TextView && v.text.toString() == label) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), label) } }

    /** Taps the row of [list] that shows [label]. */
    private fun tapRow(list: RecyclerView, label: String) = tap((0 until list.childCount).map { list.getChildAt(it) }.first { find(it, label) != null })

    /** Picks exactly the models named [names] in the model sheet the model chip opens, then closes it. */
    private fun chooseModels(vararg names: String) {
        tap(view(R.id.imageInputModelChip))
        val sheet = ShadowDialog.getLatestDialog() as ChoiceWordGenPicModelDialog
        val picked = { sheet.adapter.selectedModels.map { it.name } }
        names.filter { it !in picked() }.forEach { tapRow(sheet.binding.modelList, it) }
        picked().filter { it !in names }.forEach { tapRow(sheet.binding.modelList, it) }
        tap(sheet.binding.ivClose)
    }
    private fun send(prompt: String) = view<EditText>(R.id.edInput).setText(prompt).also { tap(view(R.id.ivSubmit)) }
    /** The page's row of the newest batch (the list is reversed: position 0). */
    private fun row(): View = view<RecyclerView>(R.id.chatList).findViewHolderForAdapterPosition(0)!!.itemView
    /** The one batch on the page, once the page's polling found all its pictures done (the server answers "processing" once). */
    private fun finishedBatch() = host().chatHistoryManager.contents.single().also { b -> repeat(2) { waitFor { b.isSuccess } }; idle() }

    @Test
    fun aBatchIsGeneratedWithTheChosenSettingsAndPolledToItsPictures() {
        openTab(points = 100)
        chooseModels("Basic", "Pro")
        // Style, ratio and count are picked in the select area the style chip opens.
        tap(view(R.id.styleArea))
        tapRow(view(R.id.styleList), "Anime")
        tapRow(view(R.id.ratioList), "3:4")
        tap(view(R.id.tvCountTwo))
        assertEquals(listOf("Anime", "3:4", "2 张图片"), listOf(text(R.id.tvStyle), text(R.id.tvRatio), text(R.id.tvCount)))
        view<EditText>(R.id.edInput).setText("a cat on a roof")
        // Two pictures from each model: (2 + 5) x 2 points.
        assertEquals("14 积分", text(R.id.tvCostPoints))
        tap(view(R.id.ivSubmit))
        // The batch shows at once, its pictures still being made; the server charged the points.
        assertTrue(host().chatHistoryManager.contents.single().isProcessing && server.state.requireUser(user).points == 86L)
        assertEquals(4, finishedBatch().genImageEntries.count { it.isSuccess() && it.image.isNotBlank() })
        // The row shows the four pictures, and the balance the page shows is the server's.
        assertEquals(4, row().findViewById<ViewGroup>(R.id.imageBox).let { box -> (0 until box.childCount).count { box.getChildAt(it).isShown } })
        assertEquals("86", text(R.id.tvIntegralCount))
        Screen.draw(main, "image-tab-result")
        // The history the server keeps holds the batch with the chosen settings.
        val saved = runBlocking { host().chatHistoryManager.loadRecords(0) }.single()
        assertEquals(listOf("a cat on a roof", "3:4", 2, 2L), listOf(saved.prompt, saved.aspectRatio, saved.generateImageNum, saved.styleId))
        assertEquals(listOf("img-basic", "img-pro"), saved.genModels.map { it.code }.sorted())
        // Deleting it (row button, then confirm) removes it from the page and the server.
        tap(view(R.id.bgMask)) // the dimmed list closes the open choices
        tap(row().findViewById(R.id.delete))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm))
        waitFor { host().chatHistoryManager.contents.isEmpty() }
        assertTrue(view<RecyclerView>(R.id.chatList).adapter!!.itemCount == 0 && runBlocking { host().chatHistoryManager.loadRecords(0) }.isEmpty())
    }

    @Test
    fun aUserShortOfPointsIsSentToSubscribeAndNothingIsMade() {
        openTab(points = 3)
        chooseModels("Pro")
        assertEquals("3", text(R.id.tvIntegralCount))
        send("a dog in the rain")
        waitFor { false }
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        // The main screen offers the subscription at start too ("open_screen"); the send adds its own ("AIimages").
        assertEquals(listOf("AIimages", "open_screen"), opened.filter { it.component!!.className == SubscribeActivity::class.java.name }.map { it.getStringExtra("source") }.sorted())
        assertTrue(host().chatHistoryManager.contents.isEmpty() && server.state.requireUser(user).points == 3L)
    }

    @Test
    fun aPictureOpensInTheDetailPageWhoseReEditPutsItsSettingsBackOnTheTab() {
        openTab(points = 100)
        chooseModels("Basic")
        send("a fox at dawn")
        finishedBatch()
        // The tab moves on to another model; then the batch's picture is tapped.
        chooseModels("Pro")
        tap(row().findViewById<ViewGroup>(R.id.imageBox).getChildAt(0).findViewById(R.id.image))
        val next = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component!!.className == ImageDetailActivity::class.java.name }
        val detail = Robolectric.buildActivity(ImageDetailActivity::class.java, next).setup().get().also { idle() }
        assertTrue(Screen.texts(detail).containsAll(listOf("1/1", "a fox at dawn", "Basic")))
        // The pager's page gets its picture once it has loaded.
        waitFor { (detail.findViewById<ViewGroup>(R.id.viewPager).getChildAt(0) as RecyclerView).getChildAt(0)?.findViewById<ImageView>(R.id.photoView)?.drawable != null }
        Screen.draw(detail, "image-detail")
        // Re-edit closes the detail page and puts the batch's prompt and model back on the tab.
        tap(generateSequence(find(detail.window.decorView, "再次编辑")) { it.parent as? View }.first { it.hasOnClickListeners() })
        assertTrue(detail.isFinishing)
        assertEquals(listOf("a fox at dawn", "Basic"), listOf(text(R.id.edInput), text(R.id.imageInputModelName)))
        assertEquals(listOf("img-basic"), ImageConfigHolder.config.models.map { it.code })
    }

    /** Model icons that are SVG load through the app's SVG decoder, which puts the CSS variables of a <style> block in place (the SVG library reads no var()). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the icon is drawn and read back
    fun anSvgModelIconIsDrawnInTheColourItsCssVariableNames() {
        val app = RuntimeEnvironment.getApplication()
        val svg = File(app.cacheDir, "model.svg").apply {
            writeText("""<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 10 10"><style>:root { --brand: #E0301E; }</style><rect width="10" height="10" fill="var(--brand)"/></svg>""")
        }
        // As the model lists load an SVG icon: as a PictureDrawable.
        val request = Glide.with(app).`as`(PictureDrawable::class.java).load(svg).submit(20, 20)
        var icon: PictureDrawable? = null
        thread { icon = request.get() }
        waitFor { icon != null }
        val pixels = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).also { Canvas(it).drawPicture(icon!!.picture) }
        assertEquals(0xFFE0301E.toInt(), pixels.getPixel(10, 10))
    }
}
