/*
 * Builds and drives the consent screen. createBinding inflates fragment_privacy and keeps the
 * FragmentPrivacyBinding in a nullable field. onCreate2 reads that field to set the font, add one
 * ModelView per entry of models into modelArea and its Flow, build the clickable policy text and
 * wire the buttons. createBinding must run before onCreate2, since every use there goes through
 * the field with ?. and is silently skipped while it is null.
 */
package unnamed

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.splash.ModelView
import com.talmevan.kitcommon.widget.NavigationBar
import com.talmevan.kitcommon.widget.StatusBar

/**
 * Consent screen on fragment_privacy: it fills the model icons and the two policy links; agreeing
 * plays the MotionLayout to its end and then goes on through PrivacyClickLambda, refusing closes
 * the task.
 */
class PrivacyFragment2 : BaseFragmentBinder() {

    /**
     * Set only by createBinding once every required view is found; it stays null if a lookup fails
     * and the method throws.
     */
    private var binding: FragmentPrivacyBinding? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPrivacyBinding {
        val root = inflater.inflate(R.layout.fragment_privacy, container, false)
        // Binds the views of fragment_privacy and fails on the first missing one
        var missingId = R.id.appIntroduction
        // missingId is updated before each lookup, so when one returns null the block exits and
        // missingId still names that view. For example, a layout without ivStars reports its
        // resource name in the exception below.
        run {
            val appIntroduction = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
            missingId = R.id.appLogo
            val appLogo = ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
            missingId = R.id.appName
            val appName = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
            missingId = R.id.bottomArea
            val bottomArea = ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run
            missingId = R.id.cnButtonArea
            val cnButtonArea = ViewBindings.findChildViewById<LinearLayoutCompat>(root, missingId) ?: return@run
            missingId = R.id.cnContinue
            val cnContinue = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
            missingId = R.id.gpContinue
            val gpContinue = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
            missingId = R.id.ivBackground
            val ivBackground = ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
            missingId = R.id.ivLeft
            // ivLeft, ivRight, ivStars, navigationBar, statusBar and textArea are only required to
            // exist; they are not passed to FragmentPrivacyBinding.
            ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
            missingId = R.id.ivRight
            ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
            missingId = R.id.ivStars
            ViewBindings.findChildViewById<AppCompatImageView>(root, missingId) ?: return@run
            missingId = R.id.modelArea
            val modelArea = ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run
            missingId = R.id.modelFlow
            val modelFlow = ViewBindings.findChildViewById<Flow>(root, missingId) ?: return@run
            // A root that is not a MotionLayout throws ClassCastException here, not the
            // missing-view exception. The same view is passed to FragmentPrivacyBinding as both root and
            // rootLayout.
            val rootLayout = root as MotionLayout
            missingId = R.id.navigationBar
            ViewBindings.findChildViewById<NavigationBar>(root, missingId) ?: return@run
            missingId = R.id.reject
            val reject = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
            missingId = R.id.statusBar
            ViewBindings.findChildViewById<StatusBar>(root, missingId) ?: return@run
            missingId = R.id.textArea
            ViewBindings.findChildViewById<LinearLayout>(root, missingId) ?: return@run
            missingId = R.id.textOne
            val textOne = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
            missingId = R.id.textThree
            val textThree = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
            missingId = R.id.textTwo
            val textTwo = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
            missingId = R.id.tvProtocol
            val tvProtocol = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId) ?: return@run
            // rootLayout fills both the first and the twelfth constructor argument.
            val inflate = FragmentPrivacyBinding(
                rootLayout, appIntroduction, appLogo, appName,
                bottomArea, cnButtonArea, cnContinue, gpContinue, ivBackground,
                modelArea, modelFlow, rootLayout, reject, textOne,
                textThree, textTwo, tvProtocol
            )
            binding = inflate
            // This returns from createBinding itself, so the code after the run block is reached
            // only through return@run.
            return inflate
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    /**
     * Seven entries, laid out in modelFlow in this order. Their names are read with getString3
     * when the fragment object is constructed, before any view exists.
     */
    private val models = arrayOf(
        IconModel(R.drawable.icon_qianwen_img, getString3(R.string.model_qian_wen)),
        IconModel(R.drawable.icon_dou_bao_img, getString3(R.string.model_doubao)),
        IconModel(R.drawable.icon_deep_seek_img, getString3(R.string.model_deepseek)),
        IconModel(R.drawable.icon_baidu_img, getString3(R.string.model_wen_xin)),
        IconModel(R.drawable.icon_jimeng_img, getString3(R.string.model_ji_meng)),
        IconModel(R.drawable.ic_kimi_img, getString3(R.string.model_kimi)),
        IconModel(R.drawable.icon_glm_img, getString3(R.string.model_zhi_pu)),
    )

    init {
        getString3(R.string.model_gpt)
        getString3(R.string.model_gemini)
        getString3(R.string.model_grok)
        getString3(R.string.model_qian_wen)
        getString3(R.string.model_doubao)
        getString3(R.string.model_deepseek)
        getString3(R.string.model_nano_banana)
    }

    override fun onCreate2(lifecycleOwner: LifecycleOwner) {
        super.onCreate2(lifecycleOwner)

        Analytics.trackEvent("x_privacy_show")
        // Starts the motion from its beginning each time onCreate2 runs.
        binding?.rootLayout?.progress = 0.0f

        // The font is loaded from assets on each run of onCreate2; without a context appName keeps
        // its current typeface.
        fragment.context?.let { safeContext ->
            val typeface = Typeface.createFromAsset(safeContext.assets, "ttf/wdch_font.ttf")
            binding?.appName?.typeface = typeface
        }

        // On every run the cn button row is shown and gpContinue is hidden.
        binding?.gpContinue?.visibility = View.GONE
        binding?.cnButtonArea?.visibility = View.VISIBLE

        // 添加模型
        models.forEach {
            // Context and binding are checked for each entry, so a missing one skips only that
            // model and not the rest of the loop.
            val context = fragment.context ?: return@forEach
            val safeBinding = binding ?: return@forEach
            val modelArea = safeBinding.modelArea
            val modelFlow = safeBinding.modelFlow
            val modelView = ModelView(context)
            // A generated id is needed because Flow lays out its views through their ids in
            // referencedIds.
            modelView.id = View.generateViewId()
            modelView.viewBinding.icon.setImageResource(it.icon)
            modelView.viewBinding.name.text = it.name
            modelArea.addView(modelView)
            // A new array is built with this id at the end, so the models appear in the order of
            // the models array after any ids already referenced.
            modelFlow.referencedIds = modelFlow.referencedIds + modelView.id
        }

        fragment.context?.let {
            val privacy = getString3(R.string.string_privacy)
            val protocol = getString3(R.string.string_protocol_main)
            // The format receives protocol first and privacy second, so the spans are then located
            // by searching the text, not by argument position.
            val fullString = getFormattedString(R.string.str_privacy_fomat, protocol, privacy)
            val spannableString = SpannableString(fullString)
            // indexOf gives the first match, so each span covers the first place its name appears
            // in the formatted text.
            val startIndex1 = fullString.indexOf(privacy)
            val startIndex2 = fullString.indexOf(protocol)
            // 隐私政策点击
            val color = ContextCompat.getColor(it, R.color.color_FF0D0B1A)
            // Listener 0 is attached to the privacy span, and listener 1 below to the protocol
            // span.
            val protocolClickListener1 = PrivacyPageLinkClickListener(this@PrivacyFragment2, color, 0)
            // 用户协议点击
            val color2 = ContextCompat.getColor(it, R.color.color_FF0D0B1A)
            val protocolClickListener2 = PrivacyPageLinkClickListener(this@PrivacyFragment2, color2, 1)

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing when text is inserted at its
            // edges.
            spannableString.setSpan(
                protocolClickListener1,
                startIndex1,
                startIndex1 + privacy.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                protocolClickListener2,
                startIndex2,
                startIndex2 + protocol.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding?.tvProtocol?.text = spannableString
            // LinkMovementMethod routes taps on the text to the click spans. The transparent
            // highlight hides the pressed-link background.
            binding?.tvProtocol?.movementMethod = LinkMovementMethod.getInstance()
            binding?.tvProtocol?.highlightColor = Color.TRANSPARENT
        }

        // Reads binding at the time the pre-draw callback fires, not when onCreate2 runs.
        fun doAction() {
            binding?.rootLayout?.transitionToState(R.id.startState)
        }

        // Waits for the first pre-draw of modelFlow, after the added ModelViews are laid out, then
        // moves the MotionLayout to startState once. OneShotPreDrawListener removes itself after
        // firing.
        binding?.modelFlow?.let { flow ->
            OneShotPreDrawListener.add(flow) {
                doAction()
            }
        }

        // Agreeing plays the closing transition; when it ends, the consent is stored and the start
        // flow goes on.
        binding?.cnContinue?.setDebouncedClickListener {
            Analytics.trackEvent("x_button_click", mapOf("x_button_name" to "agree_privacy"))
            // The lambda runs only after the transition reaches its end. The continue buttons log
            // the same agree_privacy event and differ only in the argument 0 or 1.
            binding?.rootLayout?.transitionToEnd { PrivacyClickLambda(this, 0).invoke(it) }
        }
        binding?.gpContinue?.setDebouncedClickListener {
            Analytics.trackEvent("x_button_click", mapOf("x_button_name" to "agree_privacy"))
            binding?.rootLayout?.transitionToEnd { PrivacyClickLambda(this, 1).invoke(it) }
        }
        // Refusing closes the app's task.
        binding?.reject?.setDebouncedClickListener(PrivacyClickLambda(this, 2))
    }
}
