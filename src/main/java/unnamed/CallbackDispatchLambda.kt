package unnamed

/** 根据 kind 分发到 owner 的对应回调：
 *    - case 0: onRegenerate.invoke(arg)
 *    - case 1: onEdit.invoke(arg)
 *    - else: onGenerate.invoke(arg)
 */
class CallbackDispatchLambda(
    val owner: AiReplyViewHolder,
    val arg: AiReply,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> owner.onRegenerate(arg)
            1 -> owner.onEdit(arg)
            else -> owner.onGenerate(arg)
        }
    }
}
