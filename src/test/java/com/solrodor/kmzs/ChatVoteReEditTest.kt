package com.solrodor.kmzs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.business.generate.image.detail.ImageDetailActivity
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.mine.asset.UserAssetListFragment
import com.solrodor.kmzs.dialog.DetailReEditDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ChoiceWordGenPicModelDialog
import unnamed.ImageConfigHolder

/** An image asset's detail page (Me tab): its re-edit dialog's model chip opens the model picker, and the picked model becomes the re-edit's model. */
@RunWith(RobolectricTestRunner::class)
class ChatVoteReEditTest : AppTestBase() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    private fun tap(v: View) = v.tap().also { idle() }
    /** The first view under [v] that shows the text [label]. */
    private fun find(v: View, label: String): View? = if (v is TextView && v.text.toString() == label) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), label) } }
    private fun tapRow(list: RecyclerView, label: String) = tap((0 until list.childCount).map { list.getChildAt(it) }.first { find(it, label) != null })

    /** A user with one finished AI image (made with the "Basic" model) on another device. */
    private fun userWithAnImage(): Long = server.addUser("Pic").also { id ->
        server.setPoints(id, 100)
        fun send(path: String, body: String? = null) = (URL(server.baseUrl().trimEnd('/') + path).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer " + server.issueToken(id))
            if (body != null) apply { doOutput = true; setRequestProperty("Content-Type", "application/json") }.outputStream.use { it.write(body.toByteArray()) }
            inputStream.use { String(it.readAllBytes()) }
        }
        val made = send("/api/v1/ai/text2img/gen/batch", "{\"prompt\":\"a cat\",\"num\":1}")
        repeat(2) { send("/api/v1/ai/text2img/batch/query?batchIds=" + Regex("\"batchId\":(\\d+)").find(made)!!.groupValues[1]) }
    }

    @Test
    fun theReEditDialogOfAnImageAssetPicksItsModelInTheModelPicker() {
        giveConsent()
        signIn(userWithAnImage())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        // The AI image tab loads the offered models; then the Me tab lists the user's assets.
        tap(main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        waitFor { ImageConfigHolder.channelModels.cachedModels.isNotEmpty() }
        tap(main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.view)
        val all = main.supportFragmentManager.findFragmentByTag("f3")!!.childFragmentManager.fragments.filterIsInstance<UserAssetListFragment>()
            .first { it.arguments?.getString("type") == "\"ALL\"" }
        val cards = all.requireView().findViewById<RecyclerView>(R.id.rvAsset).also { list -> waitFor { list.childCount == 2 } }
        val opened = tap(cards.getChildAt(1)).let { shadowOf(main).nextStartedActivity }
        val detail = Robolectric.buildActivity(ImageDetailActivity::class.java, opened).setup().get().also { idle() }
        // "Edit again" of an asset opens the re-edit dialog over the detail page.
        tap(generateSequence(find(detail.window.decorView, "再次编辑")) { it.parent as? View }.first { it.hasOnClickListeners() })
        val dialog = detail.supportFragmentManager.findFragmentByTag("DetailReEditDialog") as DetailReEditDialog
        waitFor { dialog.imageModels.models.isNotEmpty() }
        assertEquals(listOf("Basic"), dialog.imageModels.models.map { it.name }) // the asset's model
        Screen.drawWindow(dialog.dialog!!.window!!.decorView, "image-reedit-dialog")
        // The model chip opens the picker; "Pro" alone is picked there, then the picker is closed.
        tap(dialog.getInputView()!!.viewBinding.inputModelChip)
        val picker = ShadowDialog.getLatestDialog() as ChoiceWordGenPicModelDialog
        Screen.drawWindow(picker.window!!.decorView, "image-model-picker")
        val picked = { picker.adapter.selectedModels.map { it.name } }
        if ("Pro" !in picked()) tapRow(picker.binding.modelList, "Pro")
        picked().filter { it != "Pro" }.forEach { tapRow(picker.binding.modelList, it) }
        tap(picker.binding.ivClose)
        assertEquals(listOf("Pro"), dialog.imageModels.models.map { it.name })
        assertEquals("Pro", dialog.getInputView()!!.viewBinding.inputModelName.text.toString())
    }
}

