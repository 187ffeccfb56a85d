/*
 * Shows a list of subscription purchase records, one row each. The caller fills records and
 * notifies the adapter. onCreateViewHolder inflates one row layout, checks that all its expected
 * children exist and wraps the text views in an ItemOpenRecordBinding. onBindViewHolder copies a
 * record's dates, app name, payment way, pay time and transaction id into those views.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.tools.pay.entity.SubscribeRecord

internal class SubscribeRecordAdapter(ctx: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The context is kept only to get a LayoutInflater for new rows.
     */
    private val context: Context = ctx
    /**
     * Backing list read by position. It is public and mutable, so whoever changes it must call a
     * notify method before the next layout, or positions can point past its end.
     */
    val records = ArrayList<SubscribeRecord>()

    override fun getItemCount(): Int {
        return records.size
    }

    /**
     * Fills one row from records[position]. The holder cast holds because onCreateViewHolder only
     * ever returns SubscribeRecordViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // position comes from RecyclerView and stays below getItemCount, which is records.size.
        val record = records[position]
        (holder as SubscribeRecordViewHolder).binding.apply {
            // Start and end times arrive as ready-made strings on the record, so no date
            // formatting happens here.
            tvVipRecordTakeEffectTime.setText(record.vipStartTimeStr)
            tvVipRecordExpireTime.setText(record.vipEndTimeStr)

            tvVipRecordMemName.setText(record.appName)
            // PaySdkManager maps the channel code to a readable payment name.
            tvVipRecordPayWay.setText(PaySdkManager.getPayWayName(record.channel))
            tvVipRecordPayTime.setText(record.payTimeStr)
            // The transaction id is shown as the order number.
            tvVipRecordOrderNum.setText(record.transactionId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated against parent for its layout params but not attached; RecyclerView attaches
        // the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_open_record_layout, parent, false)
        // Every required child must exist; the id of the first missing one is reported
        var id = R.id.llRecordFive
        // The six llRecord rows are only checked for presence; the binding does not keep them.
        if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
            id = R.id.llRecordFour
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                id = R.id.llRecordOne
                if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                    id = R.id.llRecordSix
                    if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                        id = R.id.llRecordThree
                        if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                            id = R.id.llRecordTwo
                            if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                                id = R.id.tvVipRecordExpireTime
                                val tvVipRecordExpireTime =
                                    ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                // From here each text view that is found is kept for the binding.
                                if (tvVipRecordExpireTime != null) {
                                    id = R.id.tvVipRecordMemName
                                    val tvVipRecordMemName =
                                        ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                    if (tvVipRecordMemName != null) {
                                        id = R.id.tvVipRecordOrderNum
                                        val tvVipRecordOrderNum =
                                            ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                        if (tvVipRecordOrderNum != null) {
                                            id = R.id.tvVipRecordPayTime
                                            val tvVipRecordPayTime =
                                                ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                            if (tvVipRecordPayTime != null) {
                                                id = R.id.tvVipRecordPayWay
                                                val tvVipRecordPayWay =
                                                    ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                                if (tvVipRecordPayWay != null) {
                                                    id = R.id.tvVipRecordTakeEffectTime
                                                    val tvVipRecordTakeEffectTime =
                                                        ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                                    if (tvVipRecordTakeEffectTime != null) {
                                                        // The row root must be a ConstraintLayout, or this
                                                        // cast throws a ClassCastException.
                                                        val binding = ItemOpenRecordBinding(
                                                            view as ConstraintLayout,
                                                            tvVipRecordExpireTime,
                                                            tvVipRecordMemName,
                                                            tvVipRecordOrderNum,
                                                            tvVipRecordPayTime,
                                                            tvVipRecordPayWay,
                                                            tvVipRecordTakeEffectTime
                                                        )
                                                        // Reached only when all twelve lookups succeeded.
                                                        return SubscribeRecordViewHolder(binding)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the first child that was not found. For example, if tvVipRecordPayTime is
        // missing, every earlier lookup passed and the message carries that resource's full name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
