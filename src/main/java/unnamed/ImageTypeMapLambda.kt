/*
 * Maps keys "1", "2" and "3" to TaskHolders pairing each settings group entry with index 0, 1 and
 * 2.
 */
package unnamed

object ImageTypeMapLambda {

    operator fun invoke(): Map<String, TaskHolder> {
        val group = AppSettings.settingsGroup
        return mapOf("1" to TaskHolder(
            group.first,
            0
        ), "2" to TaskHolder(group.second, 1), "3" to TaskHolder(group.third, 2))
    }
}
