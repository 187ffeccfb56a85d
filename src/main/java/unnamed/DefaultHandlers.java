/*
 * Read-only list of five market launchers, built once when the class loads. Callers see them in
 * this order.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class DefaultHandlers {
    public static final List<MarketLauncher2> defaults = CollectionsKt.listOf(new MarketLauncher2[]{new GenericMarketLauncher(), new AppStoreMarket(), new MarketLauncher(), new HonorMarketStore(), new HuaweiMarketLauncher()});
}
