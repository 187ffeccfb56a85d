/*
 * Merges one Sku into a tag-keyed map of ProductEntity when invoked with a tag.
 */
package unnamed

import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.manager.SkuDataHolder
import com.tools.pay.entity.Sku
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

internal class SkuTagHandler(
    private val map: ConcurrentHashMap<String, ProductEntity>,
    private val source: Sku,
    private val holder: Ref.ObjectRef<ProductEntity?>,
    private val force: Boolean,
    private val from: String,
    private val cfg: PayChanelConfig?,
    private val notify: Boolean,
    private val mode: Int
) : (String) -> Unit {
    override fun invoke(tag: String) {
        when (mode) {
            0 -> {
                // When the tag already exists, the Sku is added to that entity under its pay
                // channel.
                if (map.containsKey(tag)) {
                    map[tag]?.putPaySku(source.payChannel, source)
                } else if (map.isEmpty()) {
                    val fresh = SkuDataHolder.createNewSkuDetail(force, from, source, cfg, notify)
                    // The holder gets the created entity even when it is null, and a null result
                    // leaves the map unchanged.
                    holder.element = fresh
                    fresh?.let { map.put(tag, it) }
                }
            }
            else -> {
                // For any mode other than 0, adding is also skipped when the entity's own sku has
                // the same pay channel as source.
                if (map.containsKey(tag)) {
                    val existing = map[tag]
                    val ch = existing?.sku?.payChannel
                    // Example: existing sku channel A and source channel A skips the add; source
                    // channel B adds it.
                    if (existing == null || ch == null || source.payChannel != ch) {
                        existing?.putPaySku(source.payChannel, source)
                    }
                } else if (map.isEmpty()) {
                    // Same empty-map creation as mode 0.
                    val fresh = SkuDataHolder.createNewSkuDetail(force, from, source, cfg, notify)
                    holder.element = fresh
                    fresh?.let { map.put(tag, it) }
                }
            }
        }
    }
}
