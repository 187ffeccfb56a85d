/*
 * Keeps a status only when its NFC is inactive and ChannelBindManager reports Wi-Fi inactive.
 */
package unnamed

/**
 * 过滤出展示的数据
 *
 */
class VisibilityPredicate : suspend (ChannelStatus) -> Boolean {

    override suspend fun invoke(state: ChannelStatus): Boolean {
        return !state.isNfcActive && !ChannelBindManager.isWifiActive
    }

}
