package com.solrodor.kmzs

import android.Manifest
import android.app.Activity
import android.content.*
import android.database.MatrixCursor
import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.*
import android.widget.EditText
import androidx.core.os.bundleOf
import com.google.gson.JsonObject
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.media.picker.ui.*
import com.media.picker.widget.crop.PerspectiveCropImageView
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.main.MainActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.ChatRoutes
import unnamed.HomeFileAdapter
import unnamed.HomeFragment2
import unnamed.ImageMediaSelector
import unnamed.PresignStore
import unnamed.VideoConfigViewModel
import com.media.picker.R as P

/** Photos and files attached to a message: picked (and cropped) in the app's media picker or the system's document picker, uploaded to the server's object store, sent with the chat message; a photo picked on the video tab. */
@RunWith(RobolectricTestRunner::class)
class AttachTest : AppTestBase() {

    /** The device's MediaStore ("media") and documents provider: a row per stored file (a real JPEG or PDF; its bytes are registered with the resolver). */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = mime(photos.getValue(ContentUris.parseId(uri)))
        private fun mime(file: File) = if (file.name.endsWith(".pdf")) "application/pdf" else "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, where: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<out String>?) = 0
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection ?: arrayOf("_id", "_data")).apply {
                photos.filter { uri.lastPathSegment?.toLongOrNull() in listOf(null, it.key) }.forEach { (id, file) ->
                    val image = ImageIO.read(file) // null for a document
                    val row = mapOf("_id" to id, "document_id" to "$id", "_data" to file.path, "_size" to file.length(),
                        "_display_name" to file.name, "bucket_id" to 1L, "bucket_display_name" to "Camera", "date_added" to id,
                        "mime_type" to mime(file), "width" to image?.width, "height" to image?.height)
                    addRow(columnNames.map { row[it] })
                }
            }

        companion object { val photos = LinkedHashMap<Long, File>() }
    }

    /** Each test starts on a fresh run: an empty gallery and nothing selected in the picker (process-wide stores). */
    @Before
    fun emptyGallery() = Gallery.photos.clear().also { ImageMediaSelector.selectedMedia.clear() }

    /** Puts a [width]×[height] JPEG into the gallery. */
    private fun takePhoto(name: String, width: Int, height: Int): File {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "DCIM/$name").apply { parentFile!!.mkdirs() }
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file)
        return file.also { store(it, MediaStore.Images.Media.getContentUri("external")) }
    }

    /** Puts [file] on the device under [base] (the gallery, or a documents provider): its row and its bytes. */
    private fun store(file: File, base: Uri): Uri {
        val id = (Gallery.photos.size + 1L).also { Gallery.photos[it] = file }
        Robolectric.setupContentProvider(Gallery::class.java, base.authority)
        return ContentUris.withAppendedId(base, id).also {
            shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(it) { file.inputStream() }
        }
    }

    /** Taps [attach], then [row] of the popup it shows (photos, camera, local file). */
    private fun attach(attach: View, row: Int) = shadowOf(RuntimeEnvironment.getApplication()).run {
        if (attach.isShown) attach.tap() else attach.performClick() // no attach control shows on the video tab for a first photo (see pickImageToVideo)
        waitFor { latestPopupWindow?.isShowing == true }
        Screen.drawWindow(latestPopupWindow!!.contentView, "attach-popup")
        latestPopupWindow!!.contentView.findViewById<View>(row).tap()
    }

    /** Taps [attach] on [host], then "photos", and selects the one photo in the media picker that opens. */
    private fun pickPhoto(host: Activity, attach: View): ActivityController<MediaPickerActivity> {
        attach(attach, R.id.tvPhoto)
        var next: Intent? = null
        waitFor { generateSequence { shadowOf(host).nextStartedActivity }.firstOrNull { it.component?.className == MediaPickerActivity::class.java.name }.also { next = it } != null }
        val picking = Robolectric.buildActivity(MediaPickerActivity::class.java, next!!).setup()
        val grid = picking.get().findViewById<RecyclerView>(P.id.recycler_view)
        waitFor { grid.childCount == 1 }
        Screen.draw(picking.get(), "media-picker")
        grid.getChildAt(0).findViewById<View>(P.id.ic_select).tap()
        return picking
    }

    /** Signs [user] in, opens the chat and picks the photo through its attach button. */
    private fun pickPhoto(user: String) = openHomeChat(user).let { chat -> chat to pickPhoto(chat, chat.findViewById(R.id.ivChoiceFile)) }

    /** The url of the chat's one attachment, once uploaded; the bytes the server stores under it (through the app's signed download link). */
    private fun uploaded(chat: HomeChatActivity): Pair<String, ByteArray> {
        val attached = (home(chat).createContent() as HomeFragment2).fileAdapter!!.files
        waitFor { attached.singleOrNull()?.status == 1 }
        val url = attached.single().presignUrl
        val signed = Request.Builder().url(runBlocking { PresignStore.resolveUrl(url) }!!).build()
        return url to OkHttpClient().newCall(signed).execute().use { it.body!!.bytes() }
    }

    @Test
    fun aPickedPhotoIsUploadedAndGoesWithTheMessage() {
        val photo = takePhoto("beach.jpg", 64, 48)
        val (chat, picking) = pickPhoto("photographer")
        picking.get().findViewById<View>(P.id.confirm).tap()
        assertTrue(picking.get().isFinishing).also { picking.destroy() }
        // The photo shows in the chat's input and uploads to the server's object store.
        val (url, stored) = uploaded(chat)
        assertTrue(url, url.startsWith(server.baseUrl() + "obs/") && url.endsWith("beach.jpg"))
        assertArrayEquals(photo.readBytes(), stored)
        // Sent with the prompt: each model's request carries the photo's url.
        val asked = send(chat, "这是哪里")
        assertTrue(asked.toString(), asked.all { it.get("content").asString == "这是哪里" && it.getAsJsonArray("images")?.map { i -> i.asString } == listOf(url) })
    }

    /** Sends [prompt] from the chat's input: the stream requests it made, one per chosen model. */
    private fun send(chat: HomeChatActivity, prompt: String): List<JsonObject> {
        val before = ChatRoutes.askedStreams().size
        chat.findViewById<EditText>(R.id.ed_input).setText(prompt)
        chat.findViewById<View>(R.id.iv_input_operate).tap()
        waitFor { ChatRoutes.askedStreams().size > before }
        return ChatRoutes.askedStreams().drop(before)
    }

    @Test
    fun aDocumentGoesWithTheMessage() {
        val doc = File(RuntimeEnvironment.getApplication().filesDir, "Download/report.pdf").apply { parentFile!!.mkdirs() }
        doc.writeText("%PDF-1.4\n% 季度报告\n%%EOF\n")
        val uri = store(doc, Uri.parse("content://com.android.providers.downloads.documents/document"))
        val chat = openHomeChat("reader")
        attach(chat.findViewById(R.id.ivChoiceFile), R.id.tvLocalFile)
        // The system's document picker opens; the user picks the report.
        val open = shadowOf(chat).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.action)
        // It offers only the types the chat takes: a zip is not among them.
        val types = open.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList()
        assertTrue(types.toString(), "application/pdf" in types && "application/zip" !in types)
        shadowOf(chat).receiveResult(open, Activity.RESULT_OK, Intent().setData(uri))
        val (url, stored) = uploaded(chat)
        assertArrayEquals(doc.readBytes(), stored)
        val asked = send(chat, "总结一下")
        assertTrue(asked.toString(), asked.all { it.getAsJsonArray("files")?.map { f -> f.asJsonObject.let { it["name"].asString to it["url"].asString } } == listOf("report.pdf" to url) })
    }

    @Test
    fun aPhotoCroppedInTheEditorIsTheOneAttached() {
        takePhoto("receipt.jpg", 400, 300)
        val (chat, picking) = pickPhoto("cropper")
        val picker = picking.get()
        // Preview the selection, then edit the photo.
        picker.findViewById<View>(P.id.tvPreview).tap()
        val toPreview = shadowOf(picker).nextStartedActivityForResult.intent
        val preview = Robolectric.buildActivity(PreviewImageMediaActivity::class.java, toPreview).setup().get()
        preview.findViewById<View>(P.id.tvEdit).tap()
        val toEditor = shadowOf(preview).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(EditImageMediaActivity::class.java, toEditor).setup().get()
        val crop = editor.findViewById<PerspectiveCropImageView>(P.id.ivClipResult)
        waitFor { crop.drawable is BitmapDrawable && crop.width > 0 }
        Screen.draw(preview, "photo-preview")
        Screen.draw(editor, "crop-editor")
        // Each frame places the crop frame's corners on screen; the user drags its top-left corner inwards.
        fun frame() = crop.draw(Canvas(Bitmap.createBitmap(crop.width, crop.height, Bitmap.Config.ARGB_8888)))
            .let { crop.getCroppedPointsInDrawable().also { crop.imageMatrix.mapPoints(it) } }
        fun touch(action: Int, x: Float, y: Float) = crop.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        val before = frame()
        listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 1, MotionEvent.ACTION_UP to 1)
            .forEach { (action, moved) -> touch(action, before[0] + 40 * moved, before[1] + 30 * moved) }
        val after = frame()
        val size = listOf((after[2] - after[0]).toInt(), (after[5] - after[1]).toInt())
        assertTrue(size[0] < (before[2] - before[0]).toInt() && size[1] < (before[5] - before[1]).toInt())
        // Confirm in the editor, then in the preview: the picker hands the cropped photo to the chat.
        editor.findViewById<View>(P.id.confirm).tap()
        waitFor { editor.isFinishing }
        shadowOf(preview).receiveResult(toEditor, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        preview.findViewById<View>(P.id.confirm).tap()
        shadowOf(picker).receiveResult(toPreview, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        assertTrue(picker.isFinishing).also { picking.destroy() }
        // The chat uploads the cropped photo, at the frame's size.
        val image = ImageIO.read(uploaded(chat).second.inputStream())
        assertEquals(size, listOf(image.width, image.height))
    }

    @Test
    fun aPhotoPickedOnTheVideoTabJoinsItsInput() {
        takePhoto("cat.jpg", 64, 48)
        VideoConfigViewModel.modelCache = null // as in a fresh process
        giveConsent().also { signIn(server.addUser("director")) }
        // The user allowed the app to read photos (the picker's permission prompt).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))).setup().get()
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.view.tap()
        waitFor { VideoConfigViewModel.modelCache?.videoModels?.isNotEmpty() == true }
        val page = main.supportFragmentManager.findFragmentByTag("f2")!!.requireView()
        // Image-to-video, then the input's attach button and "photos" in its popup.
        pickImageToVideo(page)
        val picking = pickPhoto(main, page.findViewById(R.id.ivChoiceFile))
        picking.get().findViewById<View>(P.id.confirm).tap()
        picking.destroy()
        // The photo is in the video prompt's input.
        val files = (page.findViewById<RecyclerView>(R.id.picList).adapter as HomeFileAdapter).files
        waitFor { files.isNotEmpty() }
        assertEquals(listOf("cat.jpg"), files.map { it.mFileName })
    }
}
