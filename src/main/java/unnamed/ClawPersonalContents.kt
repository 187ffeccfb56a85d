/*
 * Holds four text sections, each defaulting to empty, and returns the section that matches a
 * ContentTab through an exhaustive when.
 */
package unnamed

data class ClawPersonalContents(
    val principle: String = "",
    val workflow: String = "",
    val persona: String = "",
    val aboutMe: String = ""
) {
    fun getByTab(tab: ContentTab): String = when (tab) {
        ContentTab.PRINCIPLE -> principle
        ContentTab.WORKFLOW -> workflow
        ContentTab.PERSONA -> persona
        ContentTab.ABOUT_ME -> aboutMe
    }
}
