package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The AI talent request of the talent page as a launchable block: the chosen traits in [params]
 * (the keys the request sends) go to [TalentAiFragment.generateTalent].
 */
@Suppress("UNUSED_PARAMETER")
fun CreateTalentBlock(
    page: TalentAiFragment,
    params: Map<String, Any?>,
    completion: Any?,
): suspend CoroutineScope.() -> Unit = {
    fun value(key: String): String = params[key]?.toString().orEmpty()
    page.generateTalent(
        value("talentName"),
        value("appearanceDetail"),
        value("gender"),
        value("ageRange"),
        value("appearance"),
        value("bodyType"),
    )
}
