package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.base.subscribe.bean.ProductEntity
import com.solrodor.kmzs.business.product.subscribe.SubscribeActivity
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import com.tools.pay.entity.Sku
import org.json.JSONObject

/**
 * Points packs and the ways into the subscribe pages: how many points a pack gives, and opening
 * the subscribe page or the premium plan sheet for an entry source.
 */
object PointAmountFormatter {
    /** Points a pack gives: its coin plus bonus coin (from the sku's external JSON when not yet read). */
    @JvmStatic
    fun getPointAmount(sku: Sku): Long {
        if (sku.coin != 0L || sku.bonusCoin != 0L) return sku.coin + sku.bonusCoin
        val external = sku.external ?: return 0L
        return runCatching {
            val json = JSONObject(external)
            json.optLong("coin", 0) + json.optLong("bonusCoin", 0)
        }.getOrDefault(0L)
    }

    @JvmStatic
    fun format(sku: Sku): String = getPointAmount(sku).toString()

    @JvmStatic
    fun format(product: ProductEntity): String = format(product.sku)

    /** The points of a pack as shown in analytics. */
    @JvmStatic
    fun pointAmount(sku: Sku): String = format(sku)

    /** Opens the subscribe page; source tells the page (and its analytics) where the user came from. */
    @JvmStatic
    fun openSubscribe(context: Context, source: String) {
        val intent = Intent(context, SubscribeActivity::class.java).putExtra("source", source)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Shows the premium plan sheet for the entry page. */
    @JvmStatic
    fun showSubscribeDialog(fragmentManager: FragmentManager, fromPage: String) {
        if (fragmentManager.isStateSaved) return
        PremiumSubscribeDialog().apply { arguments = bundleOf("source" to fromPage) }
            .show(fragmentManager, "PremiumSubscribeDialog")
    }
}
