/*
 * Bundles a chat action: its function model, item, optional AI model and action type code.
 */
package unnamed

import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.HomePreChildObj

data class ChatActionEvent(
    val functionModel: String,
    val bean: HomePreChildObj,
    val aiModel: AiModelBean?,
    val actionType: Int,
)
