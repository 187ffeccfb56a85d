package unnamed

import com.evvilio.pay.internal.FunOrderManager
import kotlinx.coroutines.CoroutineScope
import tv.`fun`.pay.sdk.model.CreateOrderParams
import tv.`fun`.pay.sdk.model.CreateOrderResult

/** The pre-order answer of /vip-member/fx.pre.order: the order SDK's credentials and the goods to buy. */
class PreOrderInfo {
    @JvmField var appId: String? = null
    @JvmField var coopMain: String? = null
    @JvmField var secret: String? = null
    @JvmField var activityId: Int = 0
    @JvmField var activityType: Int = 0
    @JvmField var goodsType: String? = null
    @JvmField var goodsId: String? = null
    @JvmField var promotionOrderNo: String? = null
}

/** Creates the outside order with the manager's order SDK client (run blocking on the IO pool). */
class CreateOrderBlock(private val manager: FunOrderManager, private val params: CreateOrderParams) :
    suspend (CoroutineScope) -> CreateOrderResult {
    override suspend fun invoke(scope: CoroutineScope): CreateOrderResult =
        manager.client.createOrder(manager.appContext, params)
}

/** Initialises the manager's order SDK client (run blocking on the IO pool; a failure throws). */
class InitSdkBlock(private val manager: FunOrderManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.client.init(manager.appContext)
    }
}
