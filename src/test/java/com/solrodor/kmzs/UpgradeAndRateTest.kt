package com.solrodor.kmzs

import android.content.Intent
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norronia.report.sdk.AppStatusActivity
import com.norronia.report.sdk.AppUpgradeActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import unnamed.AppStatusTracker
import unnamed.ClawPptHelper
import unnamed.FeedbackDialog
import unnamed.KvStore
import unnamed.RateDialog

/** The report SDK's upgrade prompt and app-status notice, and the review prompt with its store launch. */
@RunWith(RobolectricTestRunner::class)
class UpgradeAndRateTest : AppTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun upgrade(apkPath: String, force: Int) = Robolectric.buildActivity(
        AppUpgradeActivity::class.java,
        Intent(app, AppUpgradeActivity::class.java).putExtra("extra_force", force)
            .putExtra("extra_app_version_name", "2.5.0").putExtra("extra_app_content_description", "Faster answers")
            .putExtra("extra_apk_file_path", apkPath),
    ).setup()

    private fun downloadedApk() = File(app.cacheDir, "upgrade/kmzs-2.5.0.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }

    @After
    fun forgetReviewPrompt() = listOf("good_review_permanently_dismissed", "good_review_snooze_until").forEach(KvStore.getInstance()::remove)

    @Test
    fun upgradeShowsTheGivenVersionAndInstallsTheApkThroughTheFileProvider() {
        giveConsent()
        val controller = upgrade(downloadedApk().path, 0)
        val activity = controller.get()
        val label = app.applicationInfo.loadLabel(app.packageManager)
        assertEquals("$label V2.5.0", activity.findViewById<TextView>(R.id.app_version).text.toString())
        assertEquals("Faster answers", activity.findViewById<TextView>(R.id.app_content).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.close).visibility)
        Screen.draw(activity, "upgrade")
        // Without the unknown-sources permission the install waits for the settings screen.
        activity.findViewById<View>(R.id.upgrade).tap()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).nextStartedActivity.action)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        controller.pause().resume()

        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://${app.packageName}.XuanhuFileProvider", "${install.data!!.scheme}://${install.data!!.authority}")
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aForcedUpgradeCannotBeClosedAndAMissingApkShowsNoPrompt() {
        giveConsent()
        val forced = upgrade(downloadedApk().path, 1).get()
        assertEquals(View.GONE, forced.findViewById<View>(R.id.close).visibility)
        forced.onBackPressed()
        assertFalse(forced.isFinishing)
        assertTrue(upgrade(File(app.cacheDir, "upgrade/gone.apk").path, 0).get().isFinishing)
    }

    @Test
    fun appStatusShowsItsContentUntilOk() {
        giveConsent()
        val intent = Intent(app, AppStatusActivity::class.java).putExtra("content", "Service paused for maintenance")
        val controller = Robolectric.buildActivity(AppStatusActivity::class.java, intent).setup()
        val activity = controller.get()
        assertEquals("Service paused for maintenance", activity.findViewById<TextView>(R.id.content).text.toString())
        assertTrue(AppStatusTracker.showing)
        Screen.draw(activity, "app-status")
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.ok).tap()
        assertTrue(activity.isFinishing)
        controller.destroy()
        assertFalse(AppStatusTracker.showing)
    }

    /** The prompt's callers (image detail, solve result) all go through showGoodReviewDialog; none is reachable here. */
    private fun reviewPrompt(): Pair<FragmentActivity, RateDialog?> {
        giveConsent()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ClawPptHelper.showGoodReviewDialog(activity)
        return activity to ShadowDialog.getLatestDialog() as RateDialog?
    }

    @Test
    fun praiseOpensTheStoreOnceAndThePromptStaysAway() {
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Xiaomi")
        val (activity, dialog) = reviewPrompt()
        assertTrue(dialog!!.isShowing)
        Screen.draw(dialog, "rate-dialog")
        dialog.findViewById<View>(R.id.tvPraise)!!.tap()
        assertFalse(dialog.isShowing)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://comments?id=${app.packageName}", store.dataString)
        assertEquals("com.xiaomi.market", store.`package`)
        ClawPptHelper.showGoodReviewDialog(activity)
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun complainingOpensTheFeedbackFormAndEndsThePrompt() {
        val dialog = reviewPrompt().second
        dialog!!.findViewById<View>(R.id.tvComplain)!!.tap()
        assertFalse(dialog.isShowing)
        assertTrue((ShadowDialog.getLatestDialog() as FeedbackDialog).isShowing)
        assertTrue(KvStore.getInstance().getBoolean("good_review_permanently_dismissed", false))
    }

    @Test
    fun closingOrBackingOutSnoozesThePromptForFifteenDays() {
        val activity = reviewPrompt().first
        for (close in listOf<(RateDialog) -> Unit>({ it.findViewById<View>(R.id.ivClose)!!.tap() }, { it.onBackPressed() })) {
            KvStore.getInstance().remove("good_review_snooze_until")
            ClawPptHelper.showGoodReviewDialog(activity)
            val dialog = ShadowDialog.getLatestDialog() as RateDialog
            close(dialog)
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isShowing)
            val until = KvStore.getInstance().getLong("good_review_snooze_until", 0L)
            assertTrue(until - System.currentTimeMillis() in 14 * 86_400_000L..15 * 86_400_000L)
            ShadowDialog.reset()
            ClawPptHelper.showGoodReviewDialog(activity)
            assertNull(ShadowDialog.getLatestDialog())
        }
    }
}
