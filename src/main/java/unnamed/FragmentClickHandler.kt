/*
 * Routes every click on the image-generation chat screen through one handler type, with clickType
 * fixed per instance. The invoked value's meaning depends on that type: a style bean for 0, a
 * ratio string for 1, the pressed View for 11 and a Number for 15. Other types ignore it. Branches
 * work through state held on the host fragment (tipsHelper, replaceTarget, needAudioPermission,
 * the scroll flag) and through GenImagePrefs, then call the fragment back to refresh its UI.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.bean.GenImageStyleBean
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.business.camera.CameraActivity
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.log.LogHelper
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * Each branch casts value without checking it, so a value of the wrong type throws
 * ClassCastException.
 */
class FragmentClickHandler(
    private val fragment: DelayedHost,
    private val clickType: Int
) : (Any) -> Unit {
        override fun invoke(value: Any) {
            when (clickType) {
                // Types 0 and 1 share this branch and dispatch again inside it. Each stores one
                // selection in GenImagePrefs and then refreshes the summary.
                0, 1 -> {
                    when (clickType) {
                        0 -> {
                            // The whole bean is stored as JSON under image_style. The ratio is
                            // stored as the raw string under image_ratio.
                            val bean = value as GenImageStyleBean
                            GenImagePrefs.instance.putString("image_style", JsonHelper.toJson(bean))
                            fragment.updateSelectSummary()
                        }
                        1 -> {
                            val item = value as String
                            GenImagePrefs.instance.putString("image_ratio", item)
                            fragment.updateSelectSummary()
                        }
                    }
                }

                2 -> {
                    Analytics.trackEventWithDefaults("voice_button_click")
                    // The keyboard is hidden and the scroll flag is set before the permission
                    // prompt appears.
                    fragment.hideKeyboard()
                    fragment.scrollScheduled.set(true)
                    val permissions = mutableListOf(PermissionRequest("android.permission.RECORD_AUDIO"))
                    // requireContext throws if the fragment is detached. The catch swallows that
                    // and leaves needAudioPermission as it was.
                    try {
                        // Remember that the audio permission still has to be granted
                        if (!XXPermissions.isGrantedPermissions(
                                fragment.getFragment().requireContext(),
                                "android.permission.RECORD_AUDIO"
                            )
                        ) {
                            fragment.needAudioPermission = true
                        }
                    } catch (e: Exception) {}
                    // The request is made whether or not the permission is already held. The grant
                    // path calls onAudioPermissionGranted, the deny path passes the rationale flag
                    // on, and the third callback shows the rationale.
                    PermissionRequester.requestPermissionsForOwner(
                        fragment.getFragment(),
                        permissions,
                        { fragment.onAudioPermissionGranted() },
                        { shouldShowRationale ->
                            fragment.onAudioPermissionDenied(shouldShowRationale)
                        },
                        PermissionRequester::showAudioPermissionRationale
                    )
                }

                3 -> {
                    fragment.binding().edInput.setText("")

                }
                4 -> {
                    // Only a logged-in VIP user reaches the points page. Non-VIP and logged-out
                    // users both get the subscribe prompt with source "points_icon".
                    if (UserSessionManager.isLoggedIn()) {
                        try {
                            val money = UserSessionManager.getUserInfo()
                            if (money?.isVip == true) {
                                PointChargeActivity.showPoints(fragment.getFragment().requireContext(), "AIimages_points")
                            } else {
                                PremiumGuard.tryShowSubscribe(fragment.getFragment().requireContext(), "points_icon")
                            }
                        } catch (e: Exception) {}
                    } else {
                        // Unlike the logged-in path, this call has no catch around requireContext.
                        PremiumGuard.tryShowSubscribe(fragment.getFragment().requireContext(), "points_icon")
                    }
                }
                5 -> {
                    fragment.scrollToTop()
                    // The scroll-to-bottom box is hidden only while the bottom notice isn't shown.
                    if(!fragment.bottomNotifyShown){
                        fragment.binding().scrollToBottomBox.visibility = View.GONE
                    }
                }
                // Does nothing when the fragment has no activity.
                6 -> fragment.getFragment().activity?.finish()

                7 -> {
                    // The retry icon is swapped for the loading animation before the reload
                    // starts. The reload runs in the view model's scope, so it isn't tied to the
                    // view.
                    fragment.binding().ivRetryLoad.visibility = View.GONE
                    fragment.binding().ivLoading.visibility = View.VISIBLE
                    fragment.binding().ivLoading.playAnimation()
                    val viewModel = fragment.viewModel()
                    viewModel.viewModelScope.launch {
                        viewModel.loadMoreChatContent(null)
                    }
                }

                // Types 8 and 10 both simulate a press on btnAction, so its own click listener
                // does the work.
                8 -> fragment.binding().btnAction.performClick()

                9 -> {
                    fragment.binding().ivModelArrow.apply {
                        // The rotation goes through its string form into BigDecimal and is
                        // truncated to an int, then taken modulo 360. For example, 360.0 gives 0,
                        // so the arrow flips; 180.0 gives 180, so it stays.
                        val rotation = rotation.toString()
                        val rotationValue = BigDecimal(rotation).toInt() % 360
                        if (rotationValue == 0) {
                            animate().rotationBy(180f).setDuration(300).start()
                        }
                    }
                    // When the dialog is already showing, nothing happens.
                    if(fragment.tipsHelper?.isShowing == true){
                    } else {
                        // An existing dialog is reused. Only when tipsHelper is null is a new one
                        // built with its dismiss listener and stored back on the fragment.
                        fragment.tipsHelper ?: ChoiceWordGenPicModelDialog(
                            fragment.getFragment().requireContext(), fragment.getFragment().lifecycleScope, null
                        ).apply {
                            setOnDismissListener {
                                fragment.binding().ivModelArrow.apply {
                                    val rotation = rotation.toString()
                                    val rotationValue = BigDecimal(rotation).toInt() % 360
                                    // On dismiss, the arrow turns back only when it isn't at a
                                    // multiple of 360. For example, 180 turns on to 360.
                                    if (rotationValue != 0) {
                                        animate().rotationBy(180f).setDuration(300).start()
                                    }
                                }
                            }
                        }.also { fragment.tipsHelper = it }
                        fragment.tipsHelper?.show()
                    }

                }
                10 -> {
                    fragment.binding().btnAction.performClick()
                }

                11 -> {
                    val view = value as View
                    // Null text counts as empty, and surrounding whitespace is ignored.
                    val content = fragment.binding().edInput.text?.toString()?.trim() ?: ""
                    if (content.isNotBlank()) {
                        // Press feedback: the view shrinks to 90% over 150 ms, then returns to
                        // full size over another 150 ms.
                        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150)
                            .withEndAction {
                                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start()
                            }.start()
                        Analytics.trackEventSimple("dialogue_send_click")
                        // A logged-out user gets event 15 carrying a "dialogue" login request
                        // instead of a submit. A logged-in user submits only when
                        // hasImagePermission passes.
                        if (!UserSessionManager.isLoggedIn()) {
                            EventBusHolder.get().post(EventMsg(15, LoginEvent("dialogue")))
                        } else {
                            if (fragment.hasImagePermission()) {
                                fragment.submitImages()
                            }
                        }
                    } else {
                        // Show the keyboard when the input is empty
                        val activity = fragment.getFragment().activity
                        if (activity != null) {
                            // For blank input, the soft keyboard is shown. This is skipped when
                            // the fragment has no activity.
                            WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                                .show(WindowInsetsCompat.Type.ime())
                        }
                    }
                }
                12 -> {
                    // Types 12, 13 and 14 all just toggle the selection area.
                    fragment.toggleSelectArea()
                }

                13 -> {
                    fragment.toggleSelectArea()
                }

                14 -> {
                    fragment.toggleSelectArea()
                }
                15 -> {
                    // A value of 1 requests storage access, and 2 opens the camera. Any other
                    // number does nothing.
                    when ((value as Number).toInt()) {
                        1 -> {
                            // Here a replace target only leads to a log line. It changes the count
                            // only in the camera path.
                            if (fragment.replaceTarget != null) {
                                LogHelper.d(fragment.logTag(), "parseFileType")
                            }
                            PermissionRequester.requestPermissionsForOwner(
                                fragment.getFragment(),
                                mutableListOf<PermissionRequest>().apply {
                                    add(PermissionRequest("android.permission.READ_MEDIA_IMAGES"))
                                    // READ_MEDIA_VISUAL_USER_SELECTED is added only above TIRAMISU
                                    // (API 33), so from API 34 on.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                                        add(PermissionRequest("android.permission.READ_MEDIA_VISUAL_USER_SELECTED"))
                                    }
                                },
                                { fragment.onStoragePermissionGranted() },
                                { shouldShowRationale ->
                                    fragment.onStoragePermissionDenied(shouldShowRationale)
                                },
                                PermissionRequester::showStoragePermissionRationale
                            )
                        }

                        2 -> {
                            // With no context or no registered launcher, invoke returns without
                            // opening the camera.
                            val activity = fragment.getSafeContext() ?: return
                            val launcher = fragment.pickImageLauncher
                            if (launcher == null) {
                                return
                            }

                            val intent = Intent(activity, CameraActivity::class.java)

                            // Replacing takes one image, otherwise fill up to 10
                            val maxSelectCount = if (fragment.replaceTarget != null) {
                                1
                            } else {
                                // For example, 3 files already in the home adapter give 7. A null
                                // adapter or file list gives 10.
                                val homeAdapter = fragment.getHomeFileAdapter()
                                10 - (homeAdapter?.files?.size ?: 0)
                            }

                            intent.apply {
                                putExtra("key_target_type", type)
                                putExtra("key_source", "")
                                putExtra("key_count", maxSelectCount)
                            }
                            launcher.launch(intent)
                        }
                    }
                }

                16 -> {
                    // Types 16, 17 and 18 set an image count of 1, 2 and 3. Any other unmatched
                    // type falls to the else branch and sets 4. In each case the count is saved
                    // only when checkImageCountLimit accepts it.
                    if(fragment.checkImageCountLimit(1)){
                        GenImagePrefs.instance.setImageCount(1)
                        fragment.updateSelectSummary()
                    }
                }
                17 -> {
                    if(fragment.checkImageCountLimit(2)){
                        GenImagePrefs.instance.setImageCount(2)
                        fragment.updateSelectSummary()
                    }
                }
                18 -> {
                    if(fragment.checkImageCountLimit(3)){
                        GenImagePrefs.instance.setImageCount(3)
                        fragment.updateSelectSummary()
                    }

                }
                else -> {
                    if(fragment.checkImageCountLimit(4)){
                        GenImagePrefs.instance.setImageCount(4)
                        fragment.updateSelectSummary()
                    }

                }
            }

    }
}
