/*
 * Converts each WeChat state with CoinPointsBackHelper and passes it to the owner's scoped emit,
 * suspending while it collects.
 */
package unnamed

class HomeStateCollector(
    private val owner: AutomationListViewModel,
) {

    suspend fun collect() {
        ChannelBindManager.wechatState.collect { state ->
            owner.emitScoped(CoinPointsBackHelper.fromWeChat(state))
        }
    }
}
