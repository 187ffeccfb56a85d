/*
 * Callback whose id picks the handling: 0 stores the argument as the owner's chat entity; other
 * ids build a TASK-stage state from a PptTaskItem, using a copied task.
 */
package unnamed

import com.solrodor.kmzs.repository.db.entity.ChatEntity

class ChatTaskCallback(private val owner: AiPptChatDelegate, private val id: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when(id){
            0 -> owner.chatEntity = arg as ChatEntity
            else -> {
                val taskItem = arg as PptTaskItem
                owner.bussHandler.state = PptModelState(true, PptStage.TASK,response = taskItem.content.id,content = taskItem.task.copy())
            }
        }
    }
}
