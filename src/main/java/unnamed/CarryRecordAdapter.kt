/*
 * Binds carry-video records from the presenter's records list into RecyclerView rows.
 * onCreateViewHolder inflates the row layout, looks up each required child view and wraps them in
 * a SlideLayoutBinding. It also switches both shimmer labels to light text once per holder.
 * onBindViewHolder resets the recycled row, fills in the title, date and card height, then picks
 * the cover, overlay, status texts and action button from the record's normalized status.
 * Store-visit mode and the presenter's selectedIds decide the checkbox, select mask and action
 * bar. Every click goes to a listener object that receives the presenter and the record.
 */
package unnamed

import com.bumptech.glide.load.resource.bitmap.CenterCrop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoRecordBean
import com.solrodor.kmzs.widget.ShimmerTextView

import java.util.Date

/**
 * The presenter is the adapter's only state source: the records, date format, item width,
 * selection set and mode flags are all read from it on each call.
 */
internal class CarryRecordAdapter(
    private val viewModel: CarryVideoRecordListPresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This must match the list read in onBindViewHolder, so changing records without notifying the
     * adapter can make position index past its end.
     */
    override fun getItemCount(): Int = viewModel.records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with attachToRoot false because RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_carry_record, parent, false)

        // 缺少任一子视图时抛出 NPE，并给出缺失视图的资源名
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws with the missing view's resource name, so a layout change fails when
        // the row is created rather than later during binding.
        val btnAction = requireChild<TextView>(R.id.btn_action)
        val btnDelete = requireChild<AppCompatImageView>(R.id.btn_delete)
        val btnEditAgain = requireChild<LinearLayout>(R.id.btn_edit_again)
        val cardCover = requireChild<MaterialCardView>(R.id.card_cover)
        val cbSelect = requireChild<ImageView>(R.id.cb_select)
        val ivCover = requireChild<ImageView>(R.id.iv_cover)
        val ivPlay = requireChild<ImageView>(R.id.iv_play)
        val layoutActionBar = requireChild<LinearLayout>(R.id.layout_action_bar)
        val layoutStatus = requireChild<LinearLayout>(R.id.layout_status)
        val tvStatusSub = requireChild<ShimmerTextView>(R.id.tv_status_sub)
        val tvStatusTitle = requireChild<ShimmerTextView>(R.id.tv_status_title)
        val tvTime = requireChild<TextView>(R.id.tv_time)
        val tvTitle = requireChild<TextView>(R.id.tv_title)
        val vScrim = requireChild<View>(R.id.v_scrim)
        val vSelectMask = requireChild<View>(R.id.v_select_mask)
        // The root is cast to LinearLayout, so a layout whose root is another type fails here with
        // ClassCastException.
        val binding = SlideLayoutBinding(
            view as LinearLayout, btnAction, btnDelete, btnEditAgain, cardCover, cbSelect, ivCover, ivPlay,
            layoutActionBar, layoutStatus, tvStatusSub, tvStatusTitle, tvTime, tvTitle, vScrim, vSelectMask
        )

        // Light text mode is set once per holder because it does not depend on the record, and
        // nothing in onBindViewHolder changes it.
        val holder = CarryRecordRowViewHolder(binding)
        val viewBinding = holder.binding
        (viewBinding.status as ShimmerTextView).lightTextMode = true
        (viewBinding.tvStatusSub as ShimmerTextView).lightTextMode = true
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only CarryRecordRowViewHolder is created in onCreateViewHolder, so this cast holds.
        holder as CarryRecordRowViewHolder
        val record = viewModel.records[position]
        val binding = holder.binding

        // 标题：类型文案｜脚本各行的字段值
        val titlePrefix = getString3(
            if (viewModel.isStoreVisit()) R.string.str_store_visit_title else R.string.str_carry_video_title
        ) + '｜'
        // A null script is treated as empty, which leaves only the title prefix in the subtitle.
        val script = record.scriptContent ?: ""
        val scriptSummary = if (script.isBlank()) {
            ""
        } else {
            val values = ArrayList<String>()
            // For each non-blank line, surrounding spaces and a leading "- " are stripped, so "  -
            // x  " reaches splitKeyValue as "x". Lines it rejects and values that are empty after
            // unquote and trim are skipped. Kept values are joined with single spaces, so the
            // values A and B give "A B".
            for (line in script.split("\n")) {
                if (line.isBlank()) continue
                val field = CarryScriptParser.splitKeyValue(line.trim().removePrefix("- ").trim()) ?: continue
                val value = with(CarryScriptParser) { field.second.unquote() }?.trim() ?: ""
                if (value.isNotEmpty()) {
                    values.add(value)
                }
            }
            values.joinToString(" ")
        }
        binding.subtitle.text = titlePrefix + scriptSummary

        // createTime is read as epoch milliseconds, which is what Date(Long) expects.
        binding.title.text = viewModel.dateFormat.format(Date(record.createTime))

        // Card height is only adjusted once itemWidth is known; otherwise the layout's own height
        // stays. For example, itemWidth 300 with a 9 by 16 ratio gives 300 * 16 / 9 = 533.
        if (viewModel.itemWidth > 0) {
            val (rw, rh) = viewModel.parseAspectRatio(record.aspectRatio)
            val cv = binding.card as MaterialCardView

            // Reassigning the params, rather than only changing them in place, requests a new
            // layout.
            cv.setLayoutParams(cv.getLayoutParams().apply {
                height = (viewModel.itemWidth * rh / rw).toInt()
            })
        }

        // Rows are recycled, so the shimmer, button, play icon, status texts, status area and
        // scrim are reset before the status branch. This keeps a previous record's state from
        // showing, and each branch below then turns on only what it needs.
        val statusShimmer = binding.status as ShimmerTextView
        statusShimmer.stopShimmer()
        val countdownShimmer = binding.tvStatusSub as ShimmerTextView
        countdownShimmer.stopShimmer()

        val actionButton = binding.btnAction as TextView
        actionButton.setVisibility(View.GONE)
        binding.ivPlay.setVisibility(View.GONE)
        statusShimmer.setText("")
        countdownShimmer.setText("")
        (binding.layoutStatus as LinearLayout).setVisibility(View.GONE)
        binding.vScrim.setVisibility(View.GONE)

        // Only the exact strings below are matched; any other value falls to the else branch.
        when (AndroidUtils.getNormalizedStatus(record)) {
            "SUCCESS" -> {
                // The play icon shows only when a non-blank video URL exists.
                binding.ivPlay.setVisibility(if (record.videoUrl?.isNotBlank() == true) View.VISIBLE else View.GONE)

                // The image falls back from the resolved cover URL to the first product image and
                // then to the video URL itself. Unlike bindCover, no CenterCrop is applied, and
                // the request is tied to the fragment's lifecycle.
                Glide.with(viewModel.getFragment())
                    .load(
                        TalentImageUrls.resolveUrl(record.coverUrl, record.coverThumbUrl).takeIf { it.isNotBlank() }
                            ?: TalentImageUrls.resolve(0, record.productImages, record.productImageThumbs).takeIf { it.isNotBlank() }
                            ?: record.videoUrl
                    )
                    .into(binding.panel as ImageView)
            }

            "PENDING" -> {
                bindCover(binding, record)
                // The sub line is hidden for portrait records here and in the failed and canceled
                // branches, but it is always shown while processing.
                countdownShimmer.setVisibility(if (!viewModel.isPortrait(record)) View.VISIBLE else View.GONE)
                statusShimmer.setText(R.string.str_carry_record_queuing)
                countdownShimmer.setText(R.string.str_carry_record_queuing_sub)
                showLoadingOverlay(binding, true)
                actionButton.setVisibility(View.VISIBLE)
                actionButton.setText(R.string.str_carry_cancel_queue)
                actionButton.setBackgroundResource(R.drawable.bg_carry_record_btn_white)
                // The same constructor with other int arguments also serves the canceled,
                // edit-again and delete actions.
                ReportUtils.setDebouncedClickListener(actionButton, CarryVideoClickListener(viewModel, record, 0))
            }

            "PROCESSING" -> {
                bindCover(binding, record)
                countdownShimmer.setVisibility(View.VISIBLE)
                statusShimmer.setText(R.string.str_carry_record_generating)
                countdownShimmer.setText(R.string.str_carry_record_generating_sub)
                // Processing rows get no action button, so it stays hidden from the reset above.
                showLoadingOverlay(binding, true)
            }

            "FAILED" -> {
                bindCover(binding, record)
                showLoadingOverlay(binding, false)
                countdownShimmer.setVisibility(if (!viewModel.isPortrait(record)) View.VISIBLE else View.GONE)
                statusShimmer.setText(R.string.str_carry_record_failed)
                // The reason is the error code's message resource, formatted into the failure
                // template.
                countdownShimmer.setText(
                    viewModel.getFragment().getString(
                        R.string.str_carry_record_failed_reason,
                        getString3(GenImageErrorCodeSets.getMessageInfoByCode(record.errorCode, true).getMessageRes())
                    )
                )
                actionButton.setVisibility(View.VISIBLE)
                actionButton.setText(R.string.str_carry_regen)
                actionButton.setBackgroundResource(R.drawable.bg_carry_record_btn_white)
                // Regenerating after a failure uses the record-first constructor, unlike the
                // canceled branch.
                ReportUtils.setDebouncedClickListener(
                    actionButton,
                    CarryVideoClickListener(record, viewModel)
                )
            }

            "CANCELED" -> {
                bindCover(binding, record)
                showLoadingOverlay(binding, false)
                countdownShimmer.setVisibility(if (!viewModel.isPortrait(record)) View.VISIBLE else View.GONE)
                statusShimmer.setText(R.string.str_carry_record_canceled)
                countdownShimmer.setText(R.string.str_carry_record_canceled_sub)
                actionButton.setVisibility(View.VISIBLE)
                actionButton.setText(R.string.str_carry_regen)
                actionButton.setBackgroundResource(R.drawable.bg_carry_record_btn_white)
                ReportUtils.setDebouncedClickListener(actionButton, CarryVideoClickListener(viewModel, record, 1))
            }

            else -> {
                bindCover(binding, record)
                showLoadingOverlay(binding, false)
                // Unknown statuses get the overlay without shimmer and show the raw status string,
                // or an empty one for null.
                statusShimmer.setText(record.status ?: "")
            }
        }

        // Selection is looked up by record id, not by position.
        val isSelected = record.id in viewModel.selectedIds
        binding.cbSelect.setVisibility(if (viewModel.storeVisitMode) View.VISIBLE else View.GONE)
        binding.vSelectMask.setVisibility(if (viewModel.storeVisitMode && isSelected) View.VISIBLE else View.GONE)
        (binding.layoutActionBar).setVisibility(if (viewModel.storeVisitMode) View.GONE else View.VISIBLE)
        // Store-visit mode hides the action button after the status branch, overriding any branch
        // that showed it.
        if (viewModel.storeVisitMode) {
            actionButton.setVisibility(View.GONE)
        }
        (binding.btnEditAgain).let {
            // The edit-again and delete listeners are rebound on every bind so they carry the
            // current record.
            ReportUtils.setDebouncedClickListener(it, CarryVideoClickListener(viewModel, record, 3))
        }
        (binding.btnDelete).let {
            ReportUtils.setDebouncedClickListener(it, CarryVideoClickListener(viewModel, record, 4))
        }
        (binding.cbSelect as ImageView).setImageResource(
            if (isSelected) R.drawable.ic_carry_record_check else R.drawable.ic_carry_record_uncheck
        )

        (binding.list).setOnClickListener(
            CarryVideoRecordClickListener(viewModel, record, this, position, binding)
        )
    }

    /**
     * Loads the resolved cover, or else the first product image, center-cropped into the panel
     * view.
     */
    private fun bindCover(binding: SlideLayoutBinding, record: CarryVideoRecordBean) {
        val coverUrl = TalentImageUrls.resolveUrl(record.coverUrl, record.coverThumbUrl)
            .ifBlank { TalentImageUrls.resolve(0, record.productImages, record.productImageThumbs) }

        // With no URL the drawable is cleared so a recycled row does not keep the previous
        // record's image.
        if (coverUrl.isBlank()) {
            (binding.panel as ImageView).setImageDrawable(null)
        } else {
            Glide.with(viewModel.getFragment())
                .load(coverUrl)
                .transform(CenterCrop())
                .into(binding.panel as ImageView)
        }
    }

    companion object {

        /** 显示遮罩与状态区；show 为 true 时启动状态文字闪光 */
        private fun showLoadingOverlay(binding: SlideLayoutBinding, show: Boolean) {
            // The scrim and status area are shown in both cases; only the shimmer depends on show,
            // and each bind has already stopped it.
            binding.vScrim.setVisibility(View.VISIBLE)
            binding.layoutStatus.setVisibility(View.VISIBLE)
            if (show) {
                (binding.status as ShimmerTextView).startShimmer()
                (binding.tvStatusSub as ShimmerTextView).startShimmer()
            }
        }
    }

}
