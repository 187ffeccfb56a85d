/*
 * Click handler for a floating window's vote buttons and feedback panel, with the behaviour chosen
 * by kind: 0 toggles an upvote, 1 withdraws a downvote or, when there is none yet, opens a reason
 * panel, and any other kind closes that panel. Opening the panel dismisses the old one and loads
 * the feedback list. It then stores the new binding, root view and adapter on the
 * FloatWindowService before adding the root as an overlay window. The panel's close and submit
 * buttons get their own handlers: a kind-2 instance of this class, and a ReasonSubmitAction bound
 * to the same problem.
 */
package unnamed

import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.business.solvequestion.FloatWindowService

/**
 * 点赞点踩按钮：
 * 1.设置UI
 * 2.监听按钮点击事件
 */
class FloatProblemAction(private val service: FloatWindowService, private val kind: Int): Function1<Any?, Unit> {

    private fun handleProblem(p: ProblemUi) {
        val service = service
        when (kind) {
            0 -> {
                // 点赞按钮
                val newState = if (p.praiseState == VoteStatus.UP.status)
                    VoteStatus.UNKNOWN.status else VoteStatus.UP.status

                // A second tap on an active upvote sends UNKNOWN, which withdraws it; from UNKNOWN
                // or DOWN the vote becomes UP.
                service.viewModel.submitVote(p.number, newState)
            }
            else -> {
                // 点踩按钮
                if (p.praiseState == VoteStatus.DOWN.status) {
                    // An existing downvote is withdrawn, and the return skips building the panel,
                    // so the reason panel opens only when the answer is not yet downvoted.
                    service.viewModel.submitVote(p.number, VoteStatus.UNKNOWN.status)
                    return
                }

                service.dismissFeedbackPanel()
                service.loadFeedbackList()

                val inflater = LayoutInflater.from(service.windowContext())
                val binding = ActivityEditImageBinding.inflate(inflater, null, false)
                service.binding = binding
                service.rootView = binding.root

                // 设置适配器
                val adapter = FeedbackAdapter(service.feedbackList).apply {
                    onSubmit = { ServiceActionLambda(service, 0).invoke() }
                }
                service.feedbackAdapter = adapter

                // 设置 RecyclerView
                val divider = ListDividerDecoration(
                    ThemedDrawableBuilder(service.windowContext()).apply {
                        shapeType = 1
                        setBackgroundColor(R.color.transparent)
                        cornerRadius = 24.dp
                    }
                )
                val manager = LinearLayoutManager(service.windowContext(), LinearLayoutManager.VERTICAL, false)
                binding.recyclerView.apply {
                    addItemDecoration(divider)
                    layoutManager = manager
                    this.adapter = adapter
                    // The scroll to the top waits 150 ms, after the divider, layout manager and
                    // adapter are attached.
                    postDelayed(ScrollToTopRunnable2(manager, 2), 150)
                }

                service.refreshFeedbackViews()
                binding.ivClose.setDebouncedClickListener(FloatProblemAction(service,2)) // 点击关闭
                binding.submit.setDebouncedClickListener(ReasonSubmitAction(service, p))

                // A full-screen overlay dimmed 40% behind.
                // ADJUST_RESIZE lets the keyboard shrink the window so the bottom-anchored panel
                // stays above it.
                service.windowManager.addView(binding.root,
                    WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        PixelFormat.TRANSLUCENT
                    ).apply {
                        gravity = Gravity.BOTTOM  // 保持贴底
                        // 背景变暗程度
                        dimAmount = 0.4f
                        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    }
                )

                // Posted to the container's queue, so TaskRunnable runs after addView above has
                // attached the panel.
                binding.container.post(TaskRunnable(6, service, binding))
            }
        }
    }


    /**
     * Kinds 0 and 1 need a ProblemUi argument and other kinds need a View; otherwise the cast
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0, 1 -> handleProblem(p1 as ProblemUi)
            else -> {
                // 关闭面板
                p1 as View
                service.dismissFeedbackPanel()
            }
        }
    }
}
