/*
 * Binds a failed PPT task card: a hint, a line of page and point meta, an action button with an
 * icon, and a click on the whole card. bindTaskItem picks the hint, button text and icon,
 * analytics source and card click from the task's errCode. bindTaskMeta calls hideActions first,
 * so each bind starts with the points hint, action and retry layouts hidden and their listeners
 * cleared.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.Analytics
import unnamed.UserSessionManager
import unnamed.dp

class PptTaskViewHolder(
    internal val binding: PptTaskCardBinding,
    internal val onClickCard: (PptTaskEntity) -> Unit,
    internal val onEditOutline: (PptTaskEntity) -> Unit,
    internal val onTaskRetry: (PptTaskItem) -> Unit,
    internal val onClickInsufficientPoints: (Boolean, String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bindTaskItem(context: Context, item: PptTaskItem) {
        val task = item.task

        // "9112" takes the insufficient-points path; every other code, null included, takes the
        // failed path with a retry.
        when (task.errCode) {
            "9112" -> {
                bindTaskMeta(context, task, R.string.aippt_task_hint_simple)
                // isVip is false when the user is logged out or has no user info.
                val isVip = if (UserSessionManager.isLoggedIn()) {
                    UserSessionManager.getUserInfo()?.isVip
                    UserSessionManager.getUserInfo()?.isVip ?: false
                } else false
                val buttonTextResId = if (isVip) R.string.aippt_task_err_points_vip else R.string.aippt_task_err_points_non_vip
                showActionButton(context.getString(buttonTextResId), R.drawable.ic_aippt_task_arrow_right_red)
                // Both paths send the same event, and "from" tells the two apart.
                Analytics.track("talk_ppt_retry_show", mapOf("from" to "point_insufficient"))

                // The click is set on the card root, so a tap anywhere on the card runs the
                // callback.
                binding.root.setOnClickListener {
                    onClickInsufficientPoints(isVip, task.taskId)
                }
            }
            else -> {
                bindTaskMeta(context, task, R.string.aippt_task_hint_all_failed)
                val buttonTextResId = R.string.aippt_task_err_all_failed
                showActionButton(context.getString(buttonTextResId), R.drawable.ic_aippt_task_retry_red)
                Analytics.track("talk_ppt_retry_show", mapOf("from" to "failed"))

                binding.root.setOnClickListener {
                    onTaskRetry(item)
                }
            }
        }
    }

    fun bindTaskMeta(context: Context, task: PptTaskEntity, hintResId: Int) {
        binding.hintText.visibility = View.VISIBLE
        binding.hintText.setText(hintResId)
        binding.progressBar.visibility = View.GONE
        hideActions()
        val pointCost = task.pointCost
        val totalPages = task.totalPages
        // Generated pages are capped at the total: 12 generated of 10 shows as 10 of 10.
        val coercedGeneratedPages = task.generatedPages.coerceAtMost(totalPages)
        // The first matching case wins. For example, totalPages 0 and pointCost 5 give the
        // consume-only text, and both at 0 give an empty string.
        val metaText = when {
            totalPages > 0 && pointCost > 0 -> {
                context.getString(R.string.aippt_task_meta_pages_consume, coercedGeneratedPages, totalPages, pointCost)
            }
            pointCost > 0 -> {
                context.getString(R.string.aippt_task_meta_consume_only, pointCost)
            }
            totalPages > 0 -> {
                context.getString(R.string.aippt_task_generating_pages, coercedGeneratedPages, totalPages)
            }
            else -> "" // 不显示任务内容
        }

        // A blank meta text hides the view so it takes no space.
        if (metaText.isNotBlank()) {
            binding.metaText.visibility = View.VISIBLE
            binding.metaText.text = metaText
        } else {
            binding.metaText.visibility = View.GONE
        }
    }

    fun hideActions() {
        binding.pointsHint.visibility = View.GONE

        binding.actionLayout.visibility = View.GONE
        // Listeners are cleared as well as hidden, so a recycled card keeps no click handler from
        // an earlier bind.
        binding.actionLayout.setOnClickListener(null)

        binding.retryLayout.visibility = View.GONE
        binding.retryLayout.setOnClickListener(null)
    }

    fun showActionButton(text: String, iconResId: Int) {
        (binding.actionText as AppCompatTextView).apply {
            visibility = View.VISIBLE
            this.text = text
            val drawable = ContextCompat.getDrawable(context, iconResId)?.apply {
                // setCompoundDrawables uses the drawable's own bounds, so the icon has no size
                // unless they are set here.
                setBounds(0, 0, 18.dp, 18.dp)
            }
            setCompoundDrawables(null, null, drawable, null)
        }
    }

    fun hideLoading() {
        // The animation is paused only while it runs, then hidden.
        if (binding.loadingView.isAnimating) {
            binding.loadingView.pauseAnimation()
        }
        binding.loadingView.visibility = View.GONE
    }

    companion object {
        /**
         * Shared month-day hour:minute formatter, built with the default locale when the class
         * loads.
         */
        internal val DATE_FORMAT = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
    }
}
