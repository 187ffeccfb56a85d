/*
 * Runs one UI action chosen by kind, casting host and payload to the types that branch expects, so
 * callers must pass the matching types or the cast throws ClassCastException. Kinds 0, 1, 3 and 4
 * record a subscription failure tagged "dialog_cancel", and the others start activities, submit
 * input, post events or run callbacks. Only kinds 12 and 13 return a value, which is
 * CreationExtras. Every other kind, including any kind with no branch, returns Unit.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.CreationExtras
import com.base.subscribe.bean.ProductEntity
import com.solrodor.kmzs.business.home.mermaid.MermaidCardView
import com.solrodor.kmzs.business.home.mermaid.MermaidDetailActivity
import com.solrodor.kmzs.business.home.table.TableCardView
import com.solrodor.kmzs.business.home.table.TableDetailActivity
import com.solrodor.kmzs.business.product.point.RenewalProtocolDialog
import com.solrodor.kmzs.business.product.point.RenewalProtocolNewDialog
import com.solrodor.kmzs.business.product.subscribe.SubscribeFragment
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanFragment
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputView
import com.solrodor.kmzs.widget.CommInputView
import com.talmevan.kitcommon.log.LogHelper

/**
 * 按 kind 分派的回调：0..11 执行对应的界面动作，12、13 提供 ViewModel 的 CreationExtras，其余创建 HomeFileAdapter（见 ClickActionLambda4Unwired，不在构建中）。
 */
class ClickActionLambda4(private val kind: Int, private val host: Any?, private val payload: Any?) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // When the dialog has no product, nothing is tracked. Otherwise the
            // SubscribeFragment's mSource is reported with the sku id and showPrice as text.
            0 -> (host as RenewalProtocolNewDialog).product?.let {
                AnalyticsEvents.trackSubscriptionFailShort((payload as SubscribeFragment).mSource, it.sku.id, it.sku.showPrice.toString(), "dialog_cancel")
            }
            // This is the same as kind 0, but the product is read from a RenewalProtocolDialog.
            1 -> (host as RenewalProtocolDialog).product?.let {
                AnalyticsEvents.trackSubscriptionFailShort((payload as SubscribeFragment).mSource, it.sku.id, it.sku.showPrice.toString(), "dialog_cancel")
            }
            2 -> {
                val d = host as PremiumSubscribeDialog
                (d.binding?.subRenewalCheckBox as? android.widget.CheckBox)?.isChecked = true
                // A logged-out user is sent to login only when the dialog's activity exists and is
                // not finishing, otherwise nothing happens. A logged-in user starts payment at
                // once with the payload product.
                if (!UserSessionManager.isLoggedIn()) {
                    val a = d.activity
                    if (a != null && !a.isFinishing) UserSessionManager.startLogin(a, PremiumLoginListener(d), true)
                } else d.startPay(payload as ProductEntity)
            }
            3 -> (host as RenewalProtocolNewDialog).product?.let { p ->
                val s = payload as SubscribePlanFragment
                // Unlike kinds 0 and 1, this also reports the plan fragment's style argument and
                // tier style key.
                AnalyticsEvents.trackSubscriptionFail(s.source, p.sku.id, p.sku.showPrice.toString(), "dialog_cancel", s.getStyleArgument(), s.getTierStyleKey())
            }
            4 -> (host as RenewalProtocolDialog).product?.let { p ->
                val s = payload as SubscribePlanFragment
                AnalyticsEvents.trackSubscriptionFail(s.source, p.sku.id, p.sku.showPrice.toString(), "dialog_cancel", s.getStyleArgument(), s.getTierStyleKey())
            }
            5 -> {
                val act = host as ScanActivity2; val s = payload as String
                // Any failure while opening the link is swallowed, so the activity is finished in
                // every case.
                runCatching {
                    WebNavigator.open(act.activity, s, "")
                }
                act.activity.finish()
            }
            6 -> {
                val v = host as SlidesDocInputView
                // The submitted text is the payload captured when this object was built, not the
                // field's current text. The field is cleared only after the callback runs, and a
                // null onSubmit still clears it.
                v.hideKeyboard(); v.onSubmit?.invoke(payload as String); v.binding.edInput.setText("")
            }
            7 -> {
                val a = host as androidx.appcompat.app.AppCompatActivity
                // Without overlay permission this does nothing, and the payload callback is never
                // handed on.
                if (android.provider.Settings.canDrawOverlays(a)) FloatWindowHelper.showModeDialog(a, payload as (() -> Unit))
            }
            8 -> {
                val p = host as ChatSessionData
                // A null payload skips the callback, and the keys are still logged.
                LogHelper.d("Session", "modules->" + p.sessions.keys)
                (payload as (() -> Unit)?)?.invoke()
            }
            9 -> (host as ChatMessageViewHolder2).eventFlow.post(ActionEvent(1003, payload as ChatContent))
            10 -> MermaidDetailActivity.start((host as MermaidCardView).context, payload as String)
            11 -> {
                val ctx = (host as TableCardView).context
                val src = payload as List<List<Any?>>
                // Each row is copied into an ArrayList so the extra goes through the Serializable
                // overload. For example, [[a, b], [c]] becomes two ArrayLists of sizes 2 and 1.
                val rows = ArrayList<ArrayList<*>>(src.size).apply { for (r in src) add(ArrayList(r)) }
                val intent = Intent(ctx, TableDetailActivity::class.java)
                    .putExtra("key_table_rows", rows)
                ContextCompat.startActivity(ctx, intent, null)
            }
            // The host is an optional provider. When it is null or returns null, the activity's
            // default extras are used.
            12 -> return (host as (() -> CreationExtras?)?)?.invoke()
                ?: (payload as BaseViewBindingActivity2).activity.defaultViewModelCreationExtras
            // This falls back through the fragment's activity, and requireActivity throws if the
            // fragment is not attached.
            13 -> return (host as (() -> CreationExtras?)?)?.invoke()
                ?: (payload as BaseFragmentBinder).fragment.requireActivity().defaultViewModelCreationExtras
            // Kinds from 14 on (the CommInputView file adapter) are in ClickActionLambda4Unwired.
        }
        return Unit
    }
}
