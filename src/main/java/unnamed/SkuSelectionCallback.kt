/*
 * One callback class serves two uses, and the constructor chosen sets which one. Kind 0 takes a
 * timer tag and decides whether to store a preselected ProductEntity for a SKU in a shared Ref.
 * Kind 1 routes a click on a history item to either the group handler or the logo handler of its
 * adapter. Both paths return Unit.
 */
package unnamed

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.SkuExternal
import com.base.subscribe.manager.ProductDownTimeManager
import com.tools.pay.entity.Sku
import kotlin.jvm.internal.Ref

class SkuSelectionCallback : Function1<Any?, Any?> {
    /**
     * 0 or 1, set by the constructor. source, holder and config hold different types for each kind
     * and are cast back in invoke.
     */
    val kind: Int
    val config: Any
    val source: Any
    val allowInterval: Boolean
    val holder: Any

    constructor(external: SkuExternal, ref: Ref.ObjectRef<*>, sku: Sku, allowInterval: Boolean) {
        this.kind = 0
        this.source = external
        this.holder = ref
        this.config = sku
        this.allowInterval = allowInterval
    }

    constructor(q: ItemViewHolder10, allowInterval: Boolean, vy: HistoryUiSession, x: HomeSectionAdapter) {
        this.kind = 1
        this.source = q
        this.holder = vy
        this.config = x
        this.allowInterval = allowInterval
    }

    override fun invoke(value: Any?): Any? {
        when (this.kind) {
            0 -> {
                // Kind 0 expects value to be a String timer tag; any other value throws.
                val timerTag = value as String
                val external = this.source as SkuExternal
                val objRef = this.holder as Ref.ObjectRef<*>
                val sku = this.config as Sku

                // A SKU that is not a timer SKU restarts its tag's timer and is always
                // preselected.
                if (external.isNotTimerSku()) {
                    ProductDownTimeManager.resetStartTime(timerTag)
                    val productEntity = ProductEntity().apply {
                        isCurrentSelected = true
                        isXhDefaultSelected = true
                        this.sku = sku
                        this.external = external
                        putPaySku(sku.payChannel, sku)
                    }
                    @Suppress("UNCHECKED_CAST")
                    (objRef as? Ref.ObjectRef<ProductEntity>)?.element = productEntity
                } else {
                    val currentTime = System.currentTimeMillis()
                    var startTime: Long = ProductDownTimeManager.getStartTime(timerTag)

                    // A start time of -1 means none is stored, so the current time is saved and
                    // then read back.
                    if (startTime == -1L) {
                        ProductDownTimeManager.saveStartTime(timerTag, currentTime)
                    }

                    startTime = ProductDownTimeManager.getStartTime(timerTag)
                    Logger2.log("SkuDataHolder", "spStartTime = $startTime")
                    // If the read-back still gives -1, the check compares now plus interval hours
                    // with a later clock reading. For example, interval 2 adds 7,200,000 ms, so
                    // the check is false unless the clock jumps. Otherwise, it is true while the
                    // stored timer has not ended.
                    val shouldDismiss: Boolean = if (startTime == -1L) {
                        currentTime + external.interval * 3600000L < System.currentTimeMillis()
                    } else {
                        !ProductDownTimeManager.isTimeEnd(timerTag, external.interval)
                    }
                    // Preselects when intervals are not allowed or shouldDismiss is true;
                    // otherwise the Ref keeps its previous element.
                    if (!this.allowInterval || shouldDismiss) {
                        val productEntity = ProductEntity().apply {
                            isCurrentSelected = true
                            isXhDefaultSelected = true
                            this.sku = sku
                            this.external = external
                            putPaySku(sku.payChannel, sku)
                        }
                        @Suppress("UNCHECKED_CAST")
                        (objRef as? Ref.ObjectRef<ProductEntity>)?.element = productEntity
                    }
                }
                return Unit
            }
            else -> {
                val holder = this.source as ItemViewHolder10
                val sessionItem = this.holder as HistoryUiSession
                val adapter = this.config as HomeSectionAdapter
                // -1 means the holder has no adapter position, so the click is ignored.
                if (holder.bindingAdapterPosition != -1) {
                    // Group click only when intervals aren't allowed and there is more than one
                    // round.
                    if (!this.allowInterval && sessionItem.currentRound > 1) {
                        adapter.onModelGroupClick?.invoke(sessionItem)
                    } else {
                        adapter.onModelLogoClick?.invoke(sessionItem)
                    }
                }
                return Unit
            }
        }
    }
}
