package com.solrodor.kmzs

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.media.picker.ui.MediaPickerActivity
import com.solrodor.kmzs.business.main.MainActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.HomeFileAdapter
import unnamed.ImageMediaSelector
import unnamed.PresignStore
import unnamed.VideoConfigViewModel
import com.media.picker.R as P

/** The shared input box (the video tab's prompt): a photo picked through its attach button uploads at once to the server's object store. */
@RunWith(RobolectricTestRunner::class)
class InputSendTest : AppTestBase() {

    @Test
    fun aPhotoPickedInTheInputUploadsToTheServer() {
        AttachTest.Gallery.photos.clear().also { ImageMediaSelector.selectedMedia.clear() }
        val photo = File(RuntimeEnvironment.getApplication().filesDir, "DCIM/dog.jpg").apply { parentFile!!.mkdirs() }
        ImageIO.write(BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        val base = MediaStore.Images.Media.getContentUri("external")
        AttachTest.Gallery.photos[1L] = photo
        Robolectric.setupContentProvider(AttachTest.Gallery::class.java, base.authority)
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(ContentUris.withAppendedId(base, 1L)) { photo.inputStream() }
        VideoConfigViewModel.modelCache = null // as in a fresh process
        giveConsent().also { signIn(server.addUser("uploader")) }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))).setup().get()
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.view.tap()
        waitFor { VideoConfigViewModel.modelCache?.videoModels?.isNotEmpty() == true }
        val page = main.supportFragmentManager.findFragmentByTag("f2")!!.requireView()
        pickImageToVideo(page)
        // The input's attach button, "photos" in its popup, the one photo in the picker, confirm.
        page.findViewById<View>(R.id.ivChoiceFile).performClick() // no attach control shows on the video tab for a first photo (see pickImageToVideo)
        waitFor { app.latestPopupWindow?.isShowing == true }
        app.latestPopupWindow!!.contentView.findViewById<View>(R.id.tvPhoto).tap()
        var next: Intent? = null
        waitFor { generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == MediaPickerActivity::class.java.name }.also { next = it } != null }
        val picking = Robolectric.buildActivity(MediaPickerActivity::class.java, next!!).setup()
        val grid = picking.get().findViewById<RecyclerView>(P.id.recycler_view)
        waitFor { grid.childCount == 1 }
        grid.getChildAt(0).findViewById<View>(P.id.ic_select).tap()
        picking.get().findViewById<View>(P.id.confirm).tap()
        picking.destroy()
        // The photo uploads as soon as it is in the input: its url is in the server's store, with the photo's bytes.
        val files = (page.findViewById<RecyclerView>(R.id.picList).adapter as HomeFileAdapter).files
        waitFor { files.singleOrNull()?.status == 1 }
        val url = files.single().presignUrl
        assertTrue(url, url.startsWith(server.baseUrl() + "obs/") && url.endsWith("dog.jpg"))
        val signed = Request.Builder().url(runBlocking { PresignStore.resolveUrl(url) }!!).build()
        assertArrayEquals(photo.readBytes(), OkHttpClient().newCall(signed).execute().use { it.body!!.bytes() })
    }
}
