/*
 * Builds the AI talent creation form: name and detail fields with live counters, four
 * single-choice chip groups filled from string arrays, a point cost and balance line, and a
 * generate button. onCreate2 wires the views from the binding that createBinding stores, then
 * loads the generate options and the balance in the background. Generating needs a non-blank name
 * and a login. Without a login, it posts a login event and retries from onLoginResult. The request
 * sends each group's selected tag and shows a loading dialog. On success, it returns the card to
 * the host activity as its result.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.flexbox.FlexboxLayout
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiTalentGenerateOptions
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.eventbus.EventMsg
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus

/**
 * AI 演员生成页。
 */
class TalentAiFragment : BaseBindingFragment() {

    lateinit var binding: GenImageChatBinding
    /**
     * Set when generate has to ask for a login. onLoginResult acts only while this is true and
     * clears it, so one login event triggers at most one retry.
     */
    var pendingLogin = false
    /**
     * Cached result of fetchGenerateOptions. Once it is non-null, hasEnoughPoints returns at once
     * and getPointCost reads pointCost from it.
     */
    var generateOptions: AiTalentGenerateOptions? = null
    /**
     * Non-null only while a fetch started by hasEnoughPoints is in flight. Other callers await
     * this same Deferred instead of starting a second fetch.
     */
    var pointsCheck: Deferred<Boolean>? = null

    val hostActivity: FragmentActivity
        get() = fragment.requireActivity()

    companion object {
        /**
         * The page's options task: loads the generate options (and with them the point cost) if
         * they are not loaded yet, then refreshes the cost and balance texts.
         */
        @JvmStatic
        suspend fun taskManager(fragment: TalentAiFragment) {
            // The Boolean is ignored. It is awaited only so that the cost text is drawn after the
            // options have loaded.
            fragment.hasEnoughPoints()
            fragment.updatePointsText()
        }

        @JvmStatic
        fun selectChip(group: FlexboxLayout, selected: View) {
            // Only the child identical to selected stays selected and every other child is
            // cleared, which makes each group single-choice.
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                val isHit = child === selected
                child.isSelected = isHit
                if (child is TextView) {
                    child.typeface = if (isHit) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                } else if (child is ViewGroup) {
                    child.findViewById<TextView?>(R.id.tvLabel)?.typeface =
                        if (isHit) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                }
            }
        }

        @JvmStatic
        fun getSelectedTag(group: FlexboxLayout): String {
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                // Returns the first selected child's tag. A non-String tag, or a group with
                // nothing selected, gives "".
                if (child.isSelected) return child.tag as? String ?: ""
            }
            return ""
        }
    }

    /**
     * Each required view is looked up by id, and a missing one throws NullPointerException naming
     * the resource. The result is kept in the lateinit binding, which every other method reads, so
     * they can only run after this.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): GenImageChatBinding {
        val view = inflater.inflate(R.layout.fragment_talent_ai, container, false)
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val btnGenerate = ViewBindings.findChildViewById<TextView>(view, R.id.btnGenerate) ?: missing(R.id.btnGenerate)
        val cgAge = ViewBindings.findChildViewById<FlexboxLayout>(view, R.id.cgAge) ?: missing(R.id.cgAge)
        val cgAppearance = ViewBindings.findChildViewById<FlexboxLayout>(view, R.id.cgAppearance)
            ?: missing(R.id.cgAppearance)
        val cgBody = ViewBindings.findChildViewById<FlexboxLayout>(view, R.id.cgBody) ?: missing(R.id.cgBody)
        val cgGender = ViewBindings.findChildViewById<FlexboxLayout>(view, R.id.cgGender) ?: missing(R.id.cgGender)
        val etDetail = ViewBindings.findChildViewById<EditText>(view, R.id.etDetail) ?: missing(R.id.etDetail)
        val etName = ViewBindings.findChildViewById<EditText>(view, R.id.etName) ?: missing(R.id.etName)
        val layoutBalance = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layoutBalance)
            ?: missing(R.id.layoutBalance)
        val layoutPoints = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layoutPoints)
            ?: missing(R.id.layoutPoints)
        val scrollContent = ViewBindings.findChildViewById<NestedScrollView>(view, R.id.scrollContent)
            ?: missing(R.id.scrollContent)
        val tvDetailCount = ViewBindings.findChildViewById<TextView>(view, R.id.tvDetailCount)
            ?: missing(R.id.tvDetailCount)
        val tvNameCount = ViewBindings.findChildViewById<TextView>(view, R.id.tvNameCount)
            ?: missing(R.id.tvNameCount)
        val tvPointsBalance = ViewBindings.findChildViewById<TextView>(view, R.id.tvPointsBalance)
            ?: missing(R.id.tvPointsBalance)
        val tvPointsCost = ViewBindings.findChildViewById<TextView>(view, R.id.tvPointsCost)
            ?: missing(R.id.tvPointsCost)

        return GenImageChatBinding(
            view as LinearLayout, btnGenerate, cgAge, cgAppearance, cgBody, cgGender, etDetail, etName,
            layoutBalance, layoutPoints, scrollContent, tvDetailCount, tvNameCount, tvPointsBalance, tvPointsCost, 2
        ).also { binding = it }
    }

    override fun onDestroy2(owner: LifecycleOwner) {
        // The isRegistered checks here and in onCreate2 keep register and unregister paired, since
        // EventBus rejects registering the same subscriber twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy2(owner)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }


        populateChips(binding.cgGender as FlexboxLayout, R.array.talent_gender, R.array.talent_gender_values)


        val ageLabels = hostActivity.resources.getStringArray(R.array.talent_age)
        val ageSubs = hostActivity.resources.getStringArray(R.array.talent_age_sub)
        val ageValues = hostActivity.resources.getStringArray(R.array.talent_age_values)
        // Age chips use the same four-per-row width as the other groups, but the taller dp_46
        // height instead of dp_34, to fit their sub line.
        val w = calcChipWidth(); val h = hostActivity.resources.getDimensionPixelSize(R.dimen.dp_46)
        val inf = LayoutInflater.from(hostActivity)
        binding.cgAge.removeAllViews()

        // Labels, sub lines and values are matched by index. A sub or value array shorter than the
        // labels yields "" for the missing entries. The first chip starts selected, as in
        // populateChips.
        ageLabels.forEachIndexed { i, label ->
            val view = inf.inflate(R.layout.item_talent_age_chip, binding.cgAge as FlexboxLayout, false)
            val tvLabel = ViewBindings.findChildViewById<TextView>(view, R.id.tvLabel)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tvLabel))
                )
            val tvSub = ViewBindings.findChildViewById<TextView>(view, R.id.tvSub)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tvSub))
                )
            val chip = DialogDayBinding(view as LinearLayout, tvLabel, tvSub, 14)

            chip.root.layoutParams = FlexboxLayout.LayoutParams(w, h)
            tvLabel.text = label
            tvSub.text = ageSubs.getOrElse(i) { "" }
            chip.root.tag = ageValues.getOrElse(i) { "" }
            chip.root.isSelected = i == 0
            tvLabel.typeface = if (chip.root.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            chip.root.setOnClickListener { selectChip(binding.cgAge as FlexboxLayout, chip.root) }
            binding.cgAge.addView(chip.root)
        }

        populateChips(binding.cgAppearance as FlexboxLayout, R.array.talent_appearance, R.array.talent_appearance_values)
        populateChips(binding.cgBody as FlexboxLayout, R.array.talent_body, R.array.talent_body_values)


        // 描述框字数统计，最多 200
        binding.etDetail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // Shows the full Editable length, e.g. 12 characters display as "12/200".
                val tabCount = s?.length ?: 0
                binding.tvDetailCount.text = "$tabCount/${200}"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        // 人物名称字数统计，最多 30
        (binding.etName as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Besides updating the counter, every edit re-checks whether generate may be
                // enabled.
                binding.tvNameCount.text = "${s?.length ?: 0}/${30}"
                updateGenerateButton()
            }
        })

        // 积分余额点击 → 充值页面
        ViewClickUtils.setDebouncedClickListener(binding.layoutBalance as LinearLayout) {
                jumpPointExchange()
        }

        // 生成按钮
        ViewClickUtils.setDebouncedClickListener(binding.btnGenerate as TextView) {

            generate()
        }

        // 底部安全区 inset
        applyBottomInset(binding.scrollContent as NestedScrollView, binding.root, hostActivity.resources.getDimensionPixelSize(R.dimen.dp_48))

        // Initial state: the button reflects the current name, and the cost shows 0 until the
        // options load.
        updateGenerateButton()
        updatePointsText()
        // The two launches run independently. Each redraws the texts when its own load finishes,
        // so either may land first.
        CoroutineLauncher.launch(fragment.lifecycleScope) {
            hasEnoughPoints()
            updatePointsText()
        }
        CoroutineLauncher.launch(fragment.lifecycleScope) {
            UserSessionManager.syncIntegral()
            updatePointsText()
        }
    }

    fun updatePointsText() {
        // Options that are not loaded yet show a cost of 0. The balance is stored as a string, and
        // text that does not parse as a Long also shows 0.
        val cost = getPointCost() ?: 0
        binding.tvPointsCost.text = hostActivity.getString(R.string.str_carry_points_cost, cost.toInt())
        val balance = UserPrefs.getInstance().getIntegral().toLongOrNull() ?: 0
        binding.tvPointsBalance.text = hostActivity.getString(R.string.str_carry_points_balance, balance.toInt())
    }

    // ── Chip 工厂 ────────────────────────────────────────────────────────────

    fun calcChipWidth(): Int {
        // Fits four chips per row: the screen width, minus two dp_16 side paddings and three dp_12
        // gaps, divided by four. For a 1080px screen where dp_16 is 48px and dp_12 is 36px, that
        // gives (1080 − 96 − 108) / 4 = 219px.
        val r = hostActivity.resources
        val dm = r.displayMetrics
        val padH = r.getDimensionPixelSize(R.dimen.dp_16) * 2
        val hGap = r.getDimensionPixelSize(R.dimen.dp_12)
        val chipsPerRow = 4
        return (dm.widthPixels - padH - hGap * (chipsPerRow - 1)) / chipsPerRow
    }

    /**
     * Rebuilds a group of plain TextView chips from parallel label and value arrays. A missing
     * value becomes "", and the first chip starts selected.
     */
    fun populateChips(flexLayout: FlexboxLayout, labelsRes: Int, valuesRes: Int) {
        val r = hostActivity.resources
        val labels = r.getStringArray(labelsRes)
        val values = r.getStringArray(valuesRes)
        val chipWidth = calcChipWidth()
        val h = r.getDimensionPixelSize(R.dimen.dp_34)
        val inf = LayoutInflater.from(hostActivity)
        flexLayout.removeAllViews()
        labels.forEachIndexed { i, label ->
            val chip = inf.inflate(R.layout.item_talent_chip, flexLayout, false) as TextView
            chip.layoutParams = FlexboxLayout.LayoutParams(chipWidth, h)
            chip.text = label
            chip.tag = values.getOrElse(i) { "" }
            chip.isSelected = i == 0
            chip.typeface = if (chip.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            chip.setOnClickListener { selectChip(flexLayout, chip) }
            flexLayout.addView(chip)
        }
    }

    // ── 生成按钮状态 ─────────────────────────────────────────────────────────

    fun updateGenerateButton() {
        // The name is trimmed first, so a name made only of spaces keeps the button disabled with
        // the disabled background.
        val nameOk = (binding.etName as EditText).text.toString().trim().isNotBlank()
        (binding.btnGenerate as TextView).isEnabled = nameOk
        (binding.btnGenerate as TextView).setBackgroundResource(
            if (nameOk) R.drawable.bg_carry_btn_pill_primary else R.drawable.bg_talent_generate_disabled
        )
    }

    // ── 生成逻辑 ─────────────────────────────────────────────────────────────

    // 已有配置直接返回；并发调用共用同一个正在进行的请求
    suspend fun hasEnoughPoints(): Boolean {
        // Once the options are cached, this returns true without a fetch. Whenever this method
        // returns, it returns true.
        if (generateOptions != null) return true
        pointsCheck?.let { return it.await() }
        // A successful fetch yields true. A failing fetch makes await throw for every caller
        // waiting on it.
        val deferred = CoroutineLauncher.async(fragment.lifecycleScope) {
            generateOptions = CarryVideoRepository.fetchGenerateOptions(false)
            true
        }
        pointsCheck = deferred
        return try {
            deferred.await()
        } finally {
            // Cleared whether the fetch succeeds or throws, so a failed load is attempted again on
            // the next call.
            pointsCheck = null
        }
    }

    fun getPointCost(): Long? {
        // Negative costs are clamped, e.g. -5 becomes 0. Null means the options have not loaded.
        val n = generateOptions?.pointCost ?: return null
        return if (n < 0) 0 else n
    }


    fun generate() {
        val name = (binding.etName as EditText).text.toString().trim()
        // A blank name ends here silently. updateGenerateButton keeps the button disabled in that
        // state.
        if (name.isBlank()) return

        // Without a login, the request is deferred: pendingLogin marks it, and onLoginResult calls
        // generate again once logged in.
        if (!UserSession.isLoggedIn()) {
            pendingLogin = true
            EventBus.getDefault().post(
                EventMsg(15, LoginEvent("ai_presenter"))
            )
            return
        }
        // The detail text and selected tags are read when the coroutine runs, after the dialog is
        // shown. The finally block hides the dialog even if generateTalent throws or the coroutine
        // is cancelled.
        CoroutineLauncher.launch(fragment.lifecycleScope) {
            showCarryGenerateProgressDialog()
            try {
                generateTalent(
                    name,
                    binding.etDetail.text.toString(),
                    getSelectedTag(binding.cgGender as FlexboxLayout),
                    getSelectedTag(binding.cgAge as FlexboxLayout),
                    getSelectedTag(binding.cgAppearance as FlexboxLayout),
                    getSelectedTag(binding.cgBody as FlexboxLayout)
                )
            } finally {
                hideCarryGenerateProgressDialog()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginResult(msg: EventMsg) {
        // Events with other codes, and logins that generate did not start, are ignored.
        if (msg.code != 17) return
        if (!pendingLogin) return
        // Cleared before the login check, so an unsuccessful login drops the pending request and
        // the user must tap generate again.
        pendingLogin = false
        if (UserSession.isLoggedIn()) {
            // The balance refresh runs alongside the retried generate, not before it.
            CoroutineLauncher.launch(fragment.lifecycleScope) {
                UserSessionManager.syncIntegral()
                updatePointsText()
            }
            generate()
        }
    }

    /** Opens the points recharge page. */
    private fun jumpPointExchange() {
        PointChargeActivity.start(hostActivity, "ai_presenter")
    }

    /**
     * Holds only the latest dialog. Showing a new one dismisses any previous one first, so at most
     * one is tracked.
     */
    private var progressDialog: LoadingDialog? = null

    private fun showCarryGenerateProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = LoadingDialog(hostActivity, false).also { it.show() }
    }

    private fun hideCarryGenerateProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Requests the AI talent card with the chosen traits, reports the outcome, and on success hands
     * the card back to the host activity as its result (the create page then closes).
     */
    internal suspend fun generateTalent(
        name: String,
        detail: String,
        gender: String,
        ageRange: String,
        appearance: String,
        bodyType: String
    ) {
        val params = mapOf(
            "gender" to gender,
            "ageRange" to ageRange,
            "appearance" to appearance,
            "bodyType" to bodyType,
            "appearanceDetail" to detail.trim(),
            "talentName" to name,
        )
        // Start time for the duration sent to analytics, which covers only the request.
        val startMs = System.currentTimeMillis()
        // A failed request counts as no card.
        val created = try {
            CarryVideoRepository.generateTalentCard(params)
        } catch (ce: CancellationException) {
            throw ce
        } catch (th: Throwable) {
            null
        }
        // Reports success or failure, a "network_error" reason on failure, and the elapsed
        // milliseconds.
        AnalyticsEvents.trackPresenterCreateResult(
            "ai",
            created != null,
            if (created == null) "network_error" else "",
            System.currentTimeMillis() - startMs
        )
        if (created != null) {
            ToastUtils2.showResourcePriority(R.string.str_ai_talent_generating_toast)
            // The card's fields travel as intent extras, with the status converted by mapUiStatus.
            // The result is set before finish so the caller receives it.
            val result = Intent().apply {
                putExtra("extra_talent_id", created.id)
                putExtra("extra_talent_task_id", created.genTaskId)
                putExtra("extra_talent_photo_url", created.photoUrl)
                putExtra("extra_talent_name", created.talentName)
                putExtra("extra_talent_selected", created.selected)
                putExtra("extra_talent_create_time", created.createTime)
                putExtra("extra_talent_update_time", created.updateTime)
                putExtra("extra_talent_status", created.mapUiStatus())
            }
            hostActivity.setResult(Activity.RESULT_OK, result)
            hostActivity.finish()
        } else {
            ToastUtils2.showResourcePriority(R.string.str_ai_talent_failed_toast)
        }
    }

}
