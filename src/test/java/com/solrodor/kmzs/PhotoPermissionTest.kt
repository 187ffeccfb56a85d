package com.solrodor.kmzs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import androidx.core.os.bundleOf
import com.google.android.material.tabs.TabLayout
import com.media.picker.ui.MediaPickerActivity
import com.solrodor.kmzs.business.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.VideoConfigViewModel

/** A user who refused the photo permission, on the video tab's input: the storage dialog, the permission page, then the picker. */
@RunWith(RobolectricTestRunner::class)
class PhotoPermissionTest : AppTestBase() {

    @Test
    fun aRefusedPhotoPermissionIsGrantedOnThePermissionPageThenThePickerOpens() {
        VideoConfigViewModel.modelCache = null // as in a fresh process
        giveConsent().also { signIn(server.addUser("refuser")) }
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("data", bundleOf("open_sub_source" to "open_screen"))).setup().get()
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.view.tap()
        waitFor { VideoConfigViewModel.modelCache?.videoModels?.isNotEmpty() == true }
        val page = main.supportFragmentManager.findFragmentByTag("f2")!!.requireView()
        pickImageToVideo(page)
        // The input's attach button, then "photos" in its popup: the system asks for the photo permission.
        Screen.draw(main, "video-tab-image-to-video")
        page.findViewById<View>(R.id.ivChoiceFile).performClick() // no attach control shows on the video tab for a first photo (see pickImageToVideo)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.latestPopupWindow?.isShowing == true }
        app.latestPopupWindow!!.contentView.findViewById<View>(R.id.tvPhoto).tap()
        waitFor { shadowOf(main).lastRequestedPermission != null }
        // The user refuses.
        val asked = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // The storage dialog explains; "set now" opens the app's permission page.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        Screen.draw(dialog, "photo-permission-dialog")
        dialog.findViewById<View>(R.id.tv_fast_set).tap()
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        // There the user allows photos and comes back: the media picker opens.
        app.grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        var next: Intent? = null
        waitFor { generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == MediaPickerActivity::class.java.name }.also { next = it } != null }
        assertEquals(MediaPickerActivity::class.java.name, next?.component?.className)
    }
}
