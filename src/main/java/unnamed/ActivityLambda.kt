/*
 * Callable whose id picks the action: 0 returns a new AiPptMessageAdapter with empty callbacks;
 * any other id finishes the owner fragment's activity, if attached.
 */
package unnamed

class ActivityLambda(private val owner: AiPptPageDelegate, private val id: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when(id){
            0 -> AiPptMessageAdapter({},{},{},{},{},{},{},{},{})
            else -> {
                owner.fragment.activity?.finish()
                Unit
            }
        }
    }
}
