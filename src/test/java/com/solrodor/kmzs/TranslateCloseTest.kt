package com.solrodor.kmzs

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.home.HomeFragment
import com.solrodor.kmzs.business.home.nav.HomePreFrag
import com.solrodor.kmzs.business.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.HomeFragment2
import unnamed.HomePreFragment
import unnamed.TranslateShortcut

/** The translate panel the home item opens in the chat: its close icon leaves translate mode (LanguageToggleListener). */
@RunWith(RobolectricTestRunner::class)
class TranslateCloseTest : AppTestBase() {
    private fun shown(v: View, text: String): View? = when {
        !v.isShown -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { shown(v.getChildAt(it), text) }
        else -> null
    }

    /** The shown view reading [text], scrolling [list] item by item (and the lists in its items), as a user swipes. */
    private fun reveal(root: View, text: String, list: RecyclerView): View? {
        shown(root, text)?.let { return it }
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            shown(root, text)?.let { return it }
            val item = list.findViewHolderForAdapterPosition(position)?.itemView as? ViewGroup ?: continue
            fun inner(v: View): List<RecyclerView> = if (v is RecyclerView && v.parent !is ViewPager2) listOf(v)
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { inner(g.getChildAt(it)) } } ?: emptyList()
            inner(item).forEach { sub -> reveal(root, text, sub)?.let { return it } }
        }
        return null
    }

    @Test
    fun theCloseIconOfTheTranslatePanelLeavesTranslateMode() {
        giveConsent()
        signIn(server.addUser("translator"))
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("data", bundleOf("open_sub_source" to "open_screen"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val home = { ((main.supportFragmentManager.findFragmentByTag("f0") as HomePreFrag).fragmentView as HomePreFragment).binding!!.homePreView.getRecyclerView() }
        waitFor { home().isShown && (home().adapter?.itemCount ?: 0) >= 5 }
        var item = reveal(main.window.decorView, "翻译", home())!! // tapped: its clickable ancestor, or a clickable sibling laid over it
        var tapped = false
        while (!tapped) {
            val parent = item.parent as? ViewGroup ?: error("nothing clickable around '翻译'")
            val target = (listOf<View>(parent) + (0 until parent.childCount).map(parent::getChildAt)).firstOrNull { it.hasOnClickListeners() }
            if (target != null) { target.tap(); waitFor { false }; tapped = true }
            item = parent
        }
        val next = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == HomeChatActivity::class.java.name }
        val chat = Robolectric.buildActivity(HomeChatActivity::class.java, next).setup().get().also { waitFor { coordinator(it).sessions.isNotEmpty() } }
        val page = (chat.supportFragmentManager.findFragmentById(R.id.chatFragmentContainer) as HomeFragment).createContent() as HomeFragment2
        val translate = waitFor { page.currentShortcut is TranslateShortcut }.let { page.currentShortcut as TranslateShortcut }
        Screen.draw(chat, "translate-panel")
        translate.binding3!!.close.tap().also { waitFor { false } }
        assertEquals(null, page.currentShortcut)
        assertEquals(chat.getString(R.string.string_ask_me_questions), page.viewBinding.edInput.hint.toString())
        assertTrue(page.viewBinding.shortcutBox.childCount == 0 && page.viewBinding.shortcuts.visibility == View.VISIBLE)
    }
}
