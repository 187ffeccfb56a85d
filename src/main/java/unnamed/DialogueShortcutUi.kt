/*
 * Pairs two shortcut lists, one for the bar and one for more.
 */
package unnamed

import com.solrodor.kmzs.bean.Shortcut

data class DialogueShortcutUi(
    val barShortcuts: List<Shortcut>,
    val moreShortcuts: List<Shortcut>
)
