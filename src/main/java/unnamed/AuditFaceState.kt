/*
 * Runs the owner's auditFace with a null argument and returns whatever it yields.
 */
package unnamed

class AuditFaceState(
    private val owner: CarryVideoRepository
) {
    suspend fun invokeSuspend(): Any? {
        return owner.auditFace(null)
    }
}
