/*
 * Holds an integer type and a set of static helpers that open several screens. The AiPpt and agent
 * launchers pass their data by writing static fields on the target activity before starting it,
 * and the image preview helper fills a shared static list. Each launcher writes every field it
 * uses, so values left by an earlier call are replaced or cleared rather than carried over.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import com.media.picker.bean.ImageMedia
import com.media.picker.ui.MediaPickerActivity
import com.media.picker.ui.PreviewImageMediaActivity
import com.solrodor.kmzs.bean.AgentGatherDetail
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.business.agent.AgentSessionActivity
import com.solrodor.kmzs.business.aippt.AiPptActivity

internal class DeviceIdServiceHelper(var type: Int) {
    /**
     * i2 is ignored. i is kept only within 11..29, otherwise it becomes 10: 5 gives 10, 15 gives
     * 15, 30 gives 10.
     */
    constructor(i: Int, i2: Int) : this(if (i in 11..29) i else 10)

    /**
     * The argument is ignored; the type is 0.
     */
    constructor(ignored: Any?) : this(0)

    companion object {
        @JvmStatic
        fun openPhoneLogin(context: Context, bundle: Bundle) {
            val intent =
                Intent(context, PhoneLoginWebClientActivity::class.java)
            // Every key in the bundle becomes an intent extra, and nothing else is added.
            intent.putExtras(bundle)
            context.startActivity(intent)
        }


        @JvmStatic
        fun startAiPptChat(context: Context, sessionId: String) {
            // Opens an existing chat by id: the session id is set, the source and home child are
            // cleared, and legacy history is true.
            AiPptActivity.pendingSessionId = sessionId
            AiPptActivity.pendingSource = null
            AiPptActivity.pendingHomeChild = null
            val intent = Intent(context, AiPptActivity::class.java).apply {
                putExtra("extra_target_dest", "chat")
                putExtra("extra_legacy_history", true)
            }
            ContextCompat.startActivity(context, intent, null)
        }

        @JvmStatic
        fun startAiPptSession(context: Context, prompt: String?, skill: HomePreChildObj?) {
            // The reverse of startAiPptChat: the session id is cleared, the prompt and skill are
            // stored, and legacy history is false.
            AiPptActivity.pendingSessionId = null
            AiPptActivity.pendingSource = prompt
            AiPptActivity.pendingHomeChild = skill
            val intent = Intent(context, AiPptActivity::class.java).apply {
                putExtra(
                    "extra_target_dest",
                    "chat"
                )
                putExtra("extra_legacy_history", false)
            }
            ContextCompat.startActivity(context, intent, null)
        }

        @JvmStatic
        fun startAgentSession(
            context: Context,
            agent: AgentGatherDetail,
            prompt: String?,
            skill: HomePreChildObj?
        ) {
            AgentSessionActivity.gatherDetail = agent
            // Session state is reset to null on every start, while the agent, prompt and skill
            // come from the arguments.
            AgentSessionActivity.sessionState = null
            AgentSessionActivity.sessionTag = prompt
            AgentSessionActivity.homePreChild = skill
            val intent = Intent(
                context,
                AgentSessionActivity::class.java
            )
            ContextCompat.startActivity(context, intent, null)
        }

        @JvmStatic
        fun openImagePreview(
            context: MediaPickerActivity,
            medias: List<ImageMedia>,
            position: Int,
            maxSelectable: Int
        ): Intent {
            val intent =
                Intent(context, PreviewImageMediaActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra(
                "limit_count",
                maxSelectable
            )
            // The shared list is cleared before the medias are added, so it holds only this call's
            // items.
            PreviewImageMediaActivity.pendingMedias.apply {
                this.clear()
                this.addAll(medias)
            }
            // The intent is returned, not started, so the caller must launch it for the preview to
            // open.
            return intent
        }
    }
}
