/*
 * PptEvent that carries a generated PptOutline; its toString labels it OutlineFull.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptOutline

data class OutlineGenerated(
    val outline: PptOutline
) : PptEvent {
    override fun toString(): String = "OutlineFull(outline=$outline)"
}
