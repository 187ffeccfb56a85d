/*
 * Hosts the video wizard. createBinding inflates the layout and checks for every step indicator
 * view and the nav host container. onCreate2 installs a NavHostFragment, gets a
 * VideoScriptViewModel scoped to the nav graph, and picks its request strategy from the channel
 * argument. A CarryStepsDestinationListener is then attached to follow destination changes.
 * onResume and onStop share the view model's autoSelectTalent and needsReset flags to reset the
 * flow and return to the product step. Those callbacks depend on binding and wizardViewModel,
 * which are set in createBinding and onCreate2.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.carryvideo.wizard.CarryVideoWizardFragment
import java.lang.ref.WeakReference

/**
 * 带货视频步骤引导页：通过 [NavController] 切换各步骤子页面。
 */
class WizardStepsFragment : BaseFragmentBinder() {
    /**
     * Assigned in createBinding; onCreate2 reads binding.steps, so createBinding must run first.
     */
    lateinit var binding: EmptyStateBinding

    /** 导航控制器，用于切换步骤子页面 */
    var navController: NavController? = null
    /** 步骤进度动画 */
    var stepAnimator: ValueAnimator? = null

    /** 流程 ViewModel：持有策略与流程状态 */
    var wizardViewModel: VideoScriptViewModel? = null

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_carry_video_wizard, group, false)
        // missingId tracks lookups in the root view and missingStepId tracks lookups inside the
        // steps container, so each exception resolves the ID's name against the view that was
        // searched.
        var missingId = R.id.carrySteps
        val stepsRoot = ViewBindings.findChildViewById<View>(view, missingId)
        if (stepsRoot != null) {
            var missingStepId = R.id.dotStepOne
            val dotStepOne = ViewBindings.findChildViewById<View>(stepsRoot, missingStepId)
            if (dotStepOne != null) {
                missingStepId = R.id.dotStepThree
                val dotStepThree = ViewBindings.findChildViewById<View>(stepsRoot, missingStepId)
                if (dotStepThree != null) {
                    missingStepId = R.id.dotStepTwo
                    val dotStepTwo = ViewBindings.findChildViewById<View>(stepsRoot, missingStepId)
                    if (dotStepTwo != null) {
                        missingStepId = R.id.stepFill
                        val stepFill = ViewBindings.findChildViewById<View>(stepsRoot, missingStepId)
                        if (stepFill != null) {
                            missingStepId = R.id.stepGenerate
                            val stepGenerate = ViewBindings.findChildViewById<TextView>(stepsRoot, missingStepId)
                            if (stepGenerate != null) {
                                missingStepId = R.id.stepProduct
                                val stepProduct = ViewBindings.findChildViewById<TextView>(stepsRoot, missingStepId)
                                if (stepProduct != null) {
                                    missingStepId = R.id.stepScript
                                    val stepScript = ViewBindings.findChildViewById<TextView>(stepsRoot, missingStepId)
                                    if (stepScript != null) {
                                        missingStepId = R.id.stepTrack
                                        val stepTrack = ViewBindings.findChildViewById<View>(stepsRoot, missingStepId)
                                        if (stepTrack != null) {
                                            val steps = CarryStepsBinding(
                                                stepsRoot as ConstraintLayout, dotStepOne, dotStepThree, dotStepTwo,
                                                stepFill, stepGenerate, stepProduct, stepScript, stepTrack, 13
                                            )
                                            missingId = R.id.wizardNavHost
                                            val navHostView =
                                                ViewBindings.findChildViewById<FragmentContainerView>(view, missingId)
                                            if (navHostView != null) {
                                                return EmptyStateBinding(view as ConstraintLayout, steps, navHostView, 4)
                                                    .apply { binding = this }
                                            }
                                            throw NullPointerException(
                                                "Missing required view with ID: " + view.resources.getResourceName(missingId)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any step child is missing; missingStepId still holds the first absent
            // ID, for example R.id.stepGenerate when stepFill exists but that label does not.
            throw NullPointerException(
                "Missing required view with ID: " + stepsRoot.resources.getResourceName(missingStepId)
            )
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /** 解析渠道，初始化 NavHost，创建 ViewModel 并注册导航监听。 */
    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // An absent argument and an unknown name both fall back to ORIGINAL_COMMERCE, because
        // runCatching turns the IllegalArgumentException from valueOf into null.
        val channel = (fragment as CarryVideoWizardFragment).arguments?.getString("arg_channel")
            ?.let { runCatching { CarryChannel.valueOf(it) }.getOrNull() }
            ?: CarryChannel.ORIGINAL_COMMERCE
        val navHost = NavHostFragment.create(R.navigation.nav_carry_video)
        // commitNow attaches the NavHostFragment synchronously, so its navController and the
        // graph's back stack entry can be used on the lines that follow.
        fragment.childFragmentManager.beginTransaction()
            .replace(R.id.wizardNavHost, navHost)
            .setPrimaryNavigationFragment(navHost)
            .commitNow()
        val nav = navHost.navController
        navController = nav
        // Scoped to the nav_carry_video graph, so every destination inside that graph receives
        // this same view model instance.
        val viewModel = ViewModelProvider(
            nav.getViewModelStoreOwner(R.id.nav_carry_video)
        )[VideoScriptViewModel::class.java]
        // ORIGINAL_COMMERCE and STORE_VISIT both use VideoScriptConfig and differ only by the
        // argument 0 or 1; HOT_REPLICA gets its own request type.
        val requestBody = when (channel) {
            CarryChannel.ORIGINAL_COMMERCE -> VideoScriptConfig(0)
            CarryChannel.HOT_REPLICA -> HotReplicaScriptRequest()
            CarryChannel.STORE_VISIT -> VideoScriptConfig(1)
        }
        // The initialized flag means the strategy is set, registered and given a pending record
        // only once per view model, even if onCreate2 runs again.
        if (!viewModel.initialized) {
            viewModel.strategy = requestBody
            viewModel.initialized = true
            // The registry holds a weak reference keyed by the strategy's transport, so it does
            // not keep the view model alive.
            VideoScriptViewModel.instances[requestBody.getTransport()] = WeakReference(viewModel)
            val pending = CarryVideoHolder.carryVideoRecord?.let { it to CarryVideoHolder.lastQuery }
            if (pending != null) {
                val source = CarryChannel.helper.parseSourceType(pending.first.creationType)
                // A pending record is loaded only if its creationType parses to this wizard's
                // transport; otherwise it stays in CarryVideoHolder, where a wizard with a
                // matching transport can take it.
                if (source == viewModel.strategy.getTransport()) {
                    // 取出并清空暂存的记录
                    val taken = CarryVideoHolder.carryVideoRecord?.let { record ->
                        val query = CarryVideoHolder.lastQuery
                        // Clearing the holder before calling loadRecord consumes the record, so no
                        // later wizard loads it again.
                        CarryVideoHolder.carryVideoRecord = null
                        CarryVideoHolder.lastQuery = ""
                        record to query
                    }
                    if (taken != null) {
                        viewModel.loadRecord(taken.first, taken.second)
                    }
                }
            }
        }
        wizardViewModel = viewModel
        (binding.steps.stepScript as TextView).setText(viewModel.strategy.getStorage().typeTitle)
        // NavController calls a newly added listener at once for the current destination, so the
        // view model and the step title must already be set here.
        nav.addOnDestinationChangedListener(CarryStepsDestinationListener(viewModel, this))
    }

    /** 设置步骤文字样式。 */
    fun styleStep(view: TextView, selected: Boolean, bold: Boolean) {
        // selected picks the theme color and otherwise R.color.color_FFC9C9C9; bold is chosen
        // separately, so a step can take the theme color without being bold.
        val color = if (selected) R.color.theme else R.color.color_FFC9C9C9
        view.setTextColor(fragment.requireContext().getColor(color))
        view.setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    /** 重置选品状态并返回选品页。 */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        val viewModel = wizardViewModel
        // A null view model, meaning onCreate2 has not run, skips this block; clearing the flag
        // first makes it run once per request.
        if (viewModel?.autoSelectTalent == true) {
            viewModel.autoSelectTalent = false
            if (viewModel.needsReset) {
                viewModel.needsReset = false
                viewModel.reset()
            }
            // Pops back to the product step and keeps it on the stack (inclusive false); nothing
            // happens if it is not on the back stack.
            navController?.popBackStack(R.id.carryVideoProductFragment, false)
        }
    }

    /** 停止时重置未完成的流程状态。 */
    override fun onStop(owner: LifecycleOwner) {
        // Runs before super.onStop and clears needsReset before calling reset, so onResume will
        // not reset the same state a second time.
        wizardViewModel?.let { viewModel ->
            if (viewModel.needsReset) {
                viewModel.needsReset = false
                viewModel.reset()
            }
        }
        super.onStop(owner)
    }
}
