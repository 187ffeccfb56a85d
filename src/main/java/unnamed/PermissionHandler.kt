/*
 * Drives a form where the user supplies a photo and a name to create a talent. A picked image goes
 * from the media picker to onPhotoPicked, then to the crop page through cropLauncher, then to
 * uploadAndVerify and verifyFace; only a passed face audit stores photoPath and photoUrl and shows
 * the photo. updateButtonState enables the create button only when photoPath and the trimmed name
 * are both non-blank. submit also needs the agree flag and a login, and when logged out it waits
 * for onLoginResult through awaitingLogin. onCreate2 reads binding, so createBinding must run
 * first, and onDestroy2 unregisters from the event bus, closes both dialogs and cancels scope.
 */
package unnamed

import android.content.Intent
import androidx.core.widget.doAfterTextChanged
import com.media.picker.bean.ImageMedia
import com.solrodor.kmzs.bean.HomeFileBean
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.coroutines.Job
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiTalentGenerateOptions
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.spannable.span.CenterImageSpan
import kotlinx.coroutines.MainCoroutineDispatcher
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TalentRealNameFragment : BaseFragmentBinder() {
    lateinit var binding: GenImageChatBinding
    /**
     * Authorization flag checked by submit, which refuses to continue while it is false.
     */
    var agreed = false
    var dialog: BaseDialog2? = null
    var tracker: Job? = null
    /**
     * Set only by submit when it posts a login request; onLoginResult clears it, so one request
     * leads to at most one retry of submit.
     */
    var awaitingLogin = false
    /** Launches the crop page for a picked photo; its result (ActivityResultHandler kind 7) starts the face check. */
    lateinit var cropLauncher: ActivityResultLauncher<Intent>
    /**
     * A supervisor job keeps one failed child coroutine from cancelling the others, and the
     * immediate main dispatcher starts work already on the main thread without redispatching;
     * onDestroy2 cancels this scope.
     */
    val scope = ScopeFactory.create(
        JobFactory.supervisor() + (DispatcherHolder.dispatcher as MainCoroutineDispatcher).immediate
    )
    /**
     * Non-blank only after a passed face audit, and cleared again by resetPhoto; both
     * updateButtonState and submit are gated on it.
     */
    var photoPath = ""
    var photoUrl = ""
    /** The progress shown while the talent is created (FetchTalentLambda). */
    val progressDialog: Lazy<LoadingDialog?> = lazy { PermissionActionLambda(this, 0)() as LoadingDialog? }

    /**
     * Looks up each child view in turn while id tracks the current lookup; when any lookup returns
     * null, return@run leaves the block and the exception below names that view's resource. On
     * success the binding is stored in the binding field as well as returned.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_talent_real, container, false)
        var id = R.id.btn_create
        run {
            val btnCreate = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.et_name
            val etName = ViewBindings.findChildViewById<EditText>(view, id) ?: return@run
            id = R.id.group_photo
            val groupPhoto = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.group_upload
            val groupUpload = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.iv_checkbox
            val ivCheckbox = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.iv_photo
            val ivPhoto = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.layout_photo
            val layoutPhoto = ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@run
            id = R.id.layout_upload
            val layoutUpload = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.scrollContent
            val scrollContent = ViewBindings.findChildViewById<NestedScrollView>(view, id) ?: return@run
            id = R.id.tv_agree
            val tvAgree = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_count
            val tvCount = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_face_error
            val tvFaceError = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_name_label
            val tvNameLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_photo_label
            val tvPhotoLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            return GenImageChatBinding(
                view as LinearLayout, btnCreate, etName, groupPhoto, groupUpload, ivCheckbox, ivPhoto,
                layoutPhoto, layoutUpload, scrollContent, tvAgree, tvCount, tvFaceError, tvNameLabel,
                tvPhotoLabel, 3
            ).also { binding = it }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy2(owner: LifecycleOwner) {
        // The isRegistered checks keep a repeated call from registering or unregistering this
        // object twice.
        if (AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().unregister(this)
        }
        dismissLoading()
        dismissProgress()
        ScopeFactory.cancel(scope)
        super.onDestroy2(owner)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        if (!AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().register(this)
        }
        // registerForActivityResult has to be called while the fragment is being created, before
        // it starts, which is why this registration happens in onCreate2.
        cropLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            { ActivityResultHandler(7, this).onActivityResult(it) }
        )
        // buildLabel appends a coloured asterisk that marks each of these two fields as required.
        binding.tvPhotoLabel.text = buildLabel(R.string.str_carry_talent_photo_label)
        binding.tvNameLabel.text = buildLabel(R.string.str_carry_talent_name_label)
        // The hint is followed by the link text, and the theme colour covers only the link part,
        // from base.length to the end. Example: a 10-character hint and a 4-character link give a
        // colour span over 10..14, then the appended space at 14..15 is drawn as a 12dp arrow
        // icon.
        binding.tvAgree.text = requireHostActivity().getString(R.string.str_carry_auth_hint).let { base ->
            SpannableStringBuilder(base)
                .append(requireHostActivity().getString(R.string.str_carry_auth_link))
                .apply {
                    setSpan(
                        ForegroundColorSpan(requireHostActivity().getColor(R.color.theme)),
                        base.length,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                    append(" ")
                    setSpan(
                        CenterImageSpan(requireHostActivity(), R.drawable.ic_carry_arrow_go)
                            .setDrawableSize(CommonExt.dp(12), CommonExt.dp(12))
                            .setMarginHorizontal(CommonExt.dp(2), 0),
                        length - 1,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
        }
        // Each clickable area goes to TalentRealNameClickHandler with its own kind: 0 for the
        // upload area, 1 for the photo card, 2 for the checkbox, 3 for the agreement text and 4
        // for the create button.
        ViewClickUtils.setDebouncedClickListener(binding.layoutUpload as LinearLayout, TalentRealNameClickHandler(this, 0))
        ViewClickUtils.setDebouncedClickListener(binding.layoutPhoto as MaterialCardView, TalentRealNameClickHandler(this, 1))
        ViewClickUtils.setDebouncedClickListener(binding.ivCheckbox as ImageView, TalentRealNameClickHandler(this, 2))
        ViewClickUtils.setDebouncedClickListener(binding.tvAgree as TextView, TalentRealNameClickHandler(this, 3))
        ViewClickUtils.setDebouncedClickListener(binding.btnCreate as TextView, TalentRealNameClickHandler(this, 4))
        (binding.etName as EditText).doAfterTextChanged { updateButtonState() }
        applyBottomInset(
            binding.scrollContent as NestedScrollView,
            binding.root,
            requireHostActivity().resources.getDimensionPixelSize(R.dimen.dp_10)
        )
        // photoPath is still empty at this point, so the button starts disabled.
        updateButtonState()
    }

    /**
     * Opens the media picker with one column and passes the picked list to onPhotoPicked.
     */
    fun openAlbum() {
        val builder = ConfigBuilder()
        builder.setContext(requireHostActivity())
        builder.columnCount = 1
        MediaPickerLauncher(builder).launchPicker(ListCallback { list -> onPhotoPicked(list) })
    }

    /** The first picked photo goes to the crop page (its copy in the cache, see StartVideoCropLambda). */
    fun onPhotoPicked(list: ArrayList<*>?) {
        // A null or empty list, or a first item that is not an ImageMedia, is ignored.
        val media = list?.firstOrNull() as? ImageMedia ?: return
        CoroutineLauncher.launch(scope) { StartVideoCropLambda(requireHostActivity(), media, this@TalentRealNameFragment).invoke() }
    }

    /**
     * The cropped photo at [path] is uploaded, then the uploaded photo goes to the face audit
     * (verifyFace), which closes the loading dialog.
     */
    suspend fun uploadAndVerify(path: String) {
        // After uploadHomeFile returns, only status 1 counts as success, and presignUrl is then
        // taken as the uploaded location.
        val bean = HomeFileBean()
        bean.localPath = path
        bean.mFileName = java.io.File(path).name
        bean.type = 1
        uploadHomeFile(bean, null)
        // A failed upload hands a blank url, which verifyFace reports as an upload failure.
        val url = if (bean.status == 1) bean.presignUrl.orEmpty() else ""
        // The same url serves as both the audited path and the displayed url, so on success
        // photoPath and photoUrl are equal.
        verifyFace(url, url)
    }

    fun requestPermissions() {
        // READ_MEDIA_IMAGES is always requested, and the partial-access permission is added only
        // when SDK_INT is above TIRAMISU (API 33).
        val permissions = mutableListOf(PermissionItem("android.permission.READ_MEDIA_IMAGES"))
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            permissions.add(PermissionItem("android.permission.READ_MEDIA_VISUAL_USER_SELECTED"))
        }
        // The three callbacks run PermissionActionLambda kinds 1 and 3 and
        // TalentRealNameClickHandler kind 5 with the callback's argument; PermissionRequester
        // decides which outcome triggers each one.
        PermissionRequester.requestPermissionsForOwner(
            requireHostActivity(),
            permissions,
            { PermissionActionLambda(this, 1)() },
            { PermissionActionLambda(this, 3)() },
            { TalentRealNameClickHandler(this, 5)(it) }
        )
    }

    /**
     * Runs on the main thread and reacts only to code 17 while submit is waiting. The flag is
     * cleared before the session check, so a login that did not complete does not retry submit
     * later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginResult(event: EventMsg) {
        if (event.code != 17) return
        if (!awaitingLogin) return
        awaitingLogin = false
        if (UserSessionManager.isLoggedIn()) {
            submit()
        }
    }

    /**
     * Does nothing when either the photo or the trimmed name is blank, the same check that
     * updateButtonState uses to enable the button.
     */
    fun submit() {
        val name = (binding.etName as EditText).text.toString().trim()
        if (!photoPath.isBlank() && !name.isBlank()) {
            if (!agreed) {
                // Without the agreement, a priority toast is shown and nothing is sent.
                ToastUtil.showPriorityMessage("\u8bf7\u5148\u52fe\u9009\u6388\u6743\u786e\u8ba4")
                return
            }
            if (!UserSessionManager.isLoggedIn()) {
                // Resumed from onLoginResult once the login finishes
                awaitingLogin = true
                // Asks for login with event code 15, while onLoginResult listens for code 17.
                AppEventBus.getDefault().post(EventMsg(15, LoginEvent("ai_presenter")))
                return
            }
            // Creation runs in scope, so it is cancelled if the fragment is destroyed.
            CoroutineLauncher.launch(scope) { FetchTalentLambda(this@TalentRealNameFragment, name)() }
        }
    }

    // Audits the uploaded face photo and shows it when it passes.
    suspend fun verifyFace(path: String, url: String) {
        // A blank path means the upload produced no file; the photo is cleared and auditTalentFace is
        // never called.
        if (path.isBlank()) {
            dismissLoading()
            resetPhoto()
            ToastUtil.showResourcePriority(R.string.str_carry_upload_fail)
            return
        }
        val result = CarryVideoRepository.auditTalentFace(path)
        // The loading dialog closes after the audit returns, whatever its result.
        dismissLoading()
        if (result.passed) {
            photoPath = path
            photoUrl = url
            binding.tvFaceError.visibility = View.GONE
            binding.groupUpload.visibility = View.GONE
            binding.groupPhoto.visibility = View.VISIBLE
            Glide.with(requireHostActivity()).load(photoUrl).into(binding.ivPhoto as ImageView)
        } else {
            // A failed audit also clears a photo that was accepted before and shows the inline
            // face error.
            resetPhoto()
            binding.tvFaceError.visibility = View.VISIBLE
            ToastUtil.showMessage(ChatUtils.getString3(R.string.str_detect_face_failed))
        }
        // On failure resetPhoto has already updated the button; this call covers the success path.
        updateButtonState()
    }

    suspend fun fetchOptionsAndTrack() {
        // Any exception from fetchGenerateOptions is swallowed and leaves options null, so the
        // click is still tracked with fallback values.
        val options: AiTalentGenerateOptions? = runCatching {
            CarryVideoRepository.fetchGenerateOptions(false)
        }.getOrNull()
        val modelName = options?.modelName
        // A missing or negative cost becomes "0"; for example, -5 gives "0" and 20 gives "20".
        val cost = (options?.pointCost?.coerceAtLeast(0L) ?: 0L).toString()
        // A negative balance is dropped like a missing one, so the stored integral is used
        // instead, or "0" when that is blank.
        val balancePoints = options?.balancePoints?.takeIf { it.toLong() >= 0L }
        // Falls back to the account balance when the options carry none
        val balance = if (balancePoints != null) {
            balancePoints.toLong().toString()
        } else {
            UserPrefs.getInstance().getIntegral().ifBlank { "0" }
        }
        // Only the model, cost and balance slots are filled, and the other detail slots stay null.
        AnalyticsEvents.trackPresenterCreateClick("real", null, null, null, null, null, modelName, cost, balance)
    }

    /**
     * Returns the form to its upload state; since photoPath is now blank, the button ends up
     * disabled.
     */
    fun resetPhoto() {
        photoPath = ""
        photoUrl = ""
        binding.groupPhoto.visibility = View.GONE
        binding.groupUpload.visibility = View.VISIBLE
        binding.ivPhoto.setImageDrawable(null)
        updateButtonState()
    }

    fun dismissProgress() {
        // Reading progressDialog.value creates the dialog if it has not been created yet.
        val dialogToHide = progressDialog.value
        if (dialogToHide != null && dialogToHide.isShowing) {
            // The lazy returns the same instance on every read, so this dismisses the dialog that
            // was checked above.
            progressDialog.value?.dismiss()
        }
    }

    fun dismissLoading() {
        dialog?.dismiss()
        // Clearing the field makes a second call do nothing.
        dialog = null
    }

    /**
     * requireActivity throws when the fragment is not attached, so every caller of this does too.
     */
    fun requireHostActivity(): FragmentActivity = fragment.requireActivity()

    /**
     * Appends " *" and colours only the last character; for example, "Name" becomes "Name *" with
     * the span over 5..6.
     */
    fun buildLabel(resId: Int): SpannableString {
        val text = requireHostActivity().getString(resId) + " *"
        return SpannableString(text).apply {
            setSpan(
                ForegroundColorSpan(Color.parseColor("#FF2A13")),
                text.length - 1,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    fun updateButtonState() {
        val enabled = !photoPath.isBlank() && !(binding.etName as EditText).text.toString().trim().isBlank()
        binding.btnCreate.isEnabled = enabled
        // The background is swapped together with isEnabled, so the disabled look always matches
        // the real state.
        binding.btnCreate.setBackgroundResource(
            if (enabled) R.drawable.bg_carry_btn_pill_primary else R.drawable.bg_carry_btn_disabled
        )
    }
}
