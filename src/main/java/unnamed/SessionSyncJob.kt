/*
 * Delegates to ChannelBindManager's waitBind for the given platform and group.
 */
package unnamed

internal suspend fun syncSessionGroup(platform: Platform, groupId: String) {
    ChannelBindManager.instance.waitBind(platform, groupId)
}
