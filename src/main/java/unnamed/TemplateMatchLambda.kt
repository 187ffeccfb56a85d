/*
 * A single Function1 whose behaviour depends on mode. Modes 0 to 3 and 6 to 9 test whether a
 * PptTemplate's templateIdentity equals target. Mode 4 marks a PptTaskEntity with state 2 and
 * target as errCode. Mode 5 tests a map entry's value against target. Any other mode starts a
 * CachedValueLoader for target in PresignStore.scope. The argument must have the type its mode
 * casts to.
 */
package unnamed

import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import kotlinx.coroutines.async

/**
 * 合并的回调：由 [mode] 决定执行哪一段逻辑
 */
class TemplateMatchLambda(
    private val mode: Int,
    private val target: String
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> return matchesTemplate(p1 as PptTemplate)
            1 -> return matchesTemplate(p1 as PptTemplate)
            2 -> return matchesTemplate(p1 as PptTemplate)
            3 -> return matchesTemplate(p1 as PptTemplate)
            4 -> {
                val entity = p1 as PptTaskEntity
                entity.state = 2; entity.errCode = target
                return Unit
            }
            5 -> {
                val entry = p1 as Map.Entry<*, *>
                return entry.value == target
            }

            6 -> return matchesTemplate(p1 as PptTemplate)
            7 -> return matchesTemplate(p1 as PptTemplate)
            8 -> return matchesTemplate(p1 as PptTemplate)

            9 -> return matchesTemplate(p1 as PptTemplate)

            else -> {
                // The Deferred is returned without awaiting it, so the load continues in
                // PresignStore.scope after invoke returns.
                return PresignStore.scope.async(block = CachedValueLoader(target))
            }
        }
    }

    /**
     * Every branch makes the same comparison, so the result does not depend on which template mode
     * is used.
     */
    private fun matchesTemplate(template: PptTemplate): Boolean = when (mode) {
        0 -> template.templateIdentity == target
        1 -> template.templateIdentity == target
        2 -> template.templateIdentity == target
        3 -> template.templateIdentity == target
        6 -> template.templateIdentity == target
        7 -> template.templateIdentity == target
        8 -> template.templateIdentity == target
        else -> template.templateIdentity == target
    }
}
