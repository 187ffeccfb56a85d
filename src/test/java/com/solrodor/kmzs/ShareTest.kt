package com.solrodor.kmzs

import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.home.HomeFragment
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.share.ShareActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.HomeFragment2

/** Shares from other apps: the system picks ShareActivity by its filters, which hands the text or files to the chat. */
@RunWith(RobolectricTestRunner::class)
class ShareTest : AppTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun knownTypes() {
        // FileProvider keeps its roots per authority across tests; each test has its own data dir.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        val types = shadowOf(MimeTypeMap.getSingleton())
        mapOf("png" to "image/png", "pdf" to "application/pdf", "zip" to "application/zip")
            .forEach { (ext, type) -> types.addExtensionMimeTypeMapping(ext, type) }
    }

    /** A file another app offers, served through the app's FileProvider. */
    private fun served(name: String): Uri {
        val file = File(app.cacheDir, name).apply { writeBytes(ByteArray(64) { it.toByte() }) }
        return FileProvider.getUriForFile(app, "com.solrodor.kmzs.provider", file)
    }

    /** Resolves [send] as the system does; returns what ShareActivity started (null for nothing). */
    private fun share(send: Intent): Intent? {
        val found = app.packageManager.queryIntentActivities(send, 0).map { it.activityInfo.name }
        assertEquals(listOf(ShareActivity::class.java.name), found)
        send.setClassName(app, found.single())
        val activity = Robolectric.buildActivity(ShareActivity::class.java, send).setup().get()
        assertEquals(true, activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    /** Opens the main screen with [next], then the chat its home page opens; returns the chat page once [done] holds. */
    private fun chatAfter(next: Intent, done: (HomeFragment2) -> Boolean): HomeFragment2 {
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        giveConsent()
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        var opened: Intent? = null
        waitFor { shadowOf(main).nextStartedActivity?.also { opened = it } != null }
        assertEquals(HomeChatActivity::class.java.name, opened!!.component!!.className)
        val chatActivity = Robolectric.buildActivity(HomeChatActivity::class.java, opened).setup().get()
        var chat: HomeFragment2? = null
        waitFor {
            chat = chatActivity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()?.createContent() as HomeFragment2?
            chat?.let(done) == true
        }
        return chat!!
    }

    @Test
    fun sharedTextLandsInTheChatInput() {
        val next = share(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "summarise this"))!!
        assertEquals("summarise this", next.getStringExtra("share_text"))
        val chat = chatAfter(next) { it.viewBinding.edInput.text.toString() == "summarise this" }
        assertEquals("summarise this", chat.viewBinding.edInput.text.toString())
    }

    @Test
    fun sharedImageAndDocumentAreAttachedToTheChat() {
        val image = served("photo.png")
        val imageNext = share(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image))!!
        assertEquals(true, imageNext.getBooleanExtra("is_image", false))
        val chat = chatAfter(imageNext) { it.getAttachmentState()?.files?.isNotEmpty() == true }
        Screen.draw(chat.requireActivity(), "chat-shared-image")
        val photo = chat.getAttachmentState()!!.files.single()
        assertEquals(listOf(1, "photo.png", "image/png", image), listOf(photo.type, photo.mFileName, photo.mFileType, photo.uri))

        val doc = served("report.pdf")
        val docNext = share(Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(doc)))!!
        assertEquals(false, docNext.getBooleanExtra("is_image", true))
        val file = chatAfter(docNext) { it.getAttachmentState()?.files?.isNotEmpty() == true }.getAttachmentState()!!.files.single()
        assertEquals(listOf(2, "report.pdf", "application/pdf", doc), listOf(file.type, file.mFileName, file.mFileType, file.uri))
    }

    @Test
    fun imagesSentWithDocumentsGoOnAlone() {
        val image = served("photo.png")
        val next = share(Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(served("report.pdf"), image)))!!
        assertEquals(listOf(image), next.getParcelableArrayListExtra("uri_data", Uri::class.java))
        assertEquals(true, next.getBooleanExtra("is_image", false))
    }

    @Test
    fun aTypeTheChatDoesNotTakeIsRefused() {
        // The system offers no ShareActivity for a zip; sent among images, it is dropped with a toast.
        val zip = served("notes.zip")
        assertEquals(emptyList<Any>(), app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_SEND).setType("application/zip").putExtra(Intent.EXTRA_STREAM, zip), 0))
        assertNull(share(Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(zip))))
        assertEquals(app.getString(R.string.str_no_support_file_mime_type), ShadowToast.getTextOfLatestToast())
    }
}
