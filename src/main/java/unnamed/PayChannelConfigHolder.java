/*
 * Holds a mutable, app-wide static PayChanelConfig, built at first use from the list [0, 1].
 */
package unnamed;

import com.base.subscribe.bean.PayChanelConfig;

import kotlin.collections.CollectionsKt;

public abstract class PayChannelConfigHolder {

    public static PayChanelConfig config = new PayChanelConfig(CollectionsKt.mutableListOf(0, 1));
}
