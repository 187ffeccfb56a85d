package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import androidx.core.content.ContextCompat
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import com.media.picker.ui.MediaPickerActivity
import com.media.picker.ui.PreviewImageMediaActivity
import com.solrodor.kmzs.bean.AgentGatherDetail
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.business.agent.AgentSessionActivity
import com.solrodor.kmzs.business.aippt.AiPptActivity

internal class DeviceIdServiceHelper(var type: Int) : DeviceIdInterface, ComponentProvider {
    /**
     * i2 is ignored. i is kept only within 11..29, otherwise it becomes 10: 5 gives 10, 15 gives
     * 15, 30 gives 10. This constructor therefore never selects the 1 or 2 branch of get().
     */
    constructor(i: Int, i2: Int) : this(if (i in 11..29) i else 10)

    /**
     * The argument is ignored, and type 0 falls to the ClockSource branch of get().
     */
    constructor(ignored: Any?) : this(0)

    override fun asInterface(binder: IBinder?): Any? {
        val service: DeviceIdRemote?
        if (binder == null) {
            service = null
        } else {
            // A binder from the same process already implements the interface; otherwise wrap it in a proxy
            val local = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService")
            if (local != null && local is DeviceIdRemote) {
                service = local
            } else {
                val proxy = DeviceIdRemoteProxy()
                proxy.remote = binder
                service = proxy
            }
        }
        return service
    }

    /**
     * o must be the proxy built by asInterface. A same-process DeviceIdRemote that is not a
     * DeviceIdRemoteProxy fails the cast.
     */
    override fun getDeviceId(o: Any?): Any? {

        val impl = o as DeviceIdRemoteProxy

        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        var result: Any?
        try {
            // The token must match the descriptor used in asInterface, or the remote side rejects
            // the call.
            data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService")
            // Transaction code 1 with flags 0 is a blocking call that waits for the reply.
            impl.remote.transact(1, data, reply, 0)
            // Rethrows an exception from the remote side before the string is read. The result may
            // still be null.
            reply.readException()
            result = reply.readString()

        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle()
            data.recycle()
        }
        return result
    }

    override fun get(): Any {
        return when (type) {
            1 -> {
                "com.google.android.datatransport.events"
            }

            2 -> {
                // Throws NullPointerException when TransportConfig.instance is not set.
                val proxy = TransportConfig.instance ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                proxy
            }

            else -> {
                ClockSource(0)
            }
        }
    }

    companion object {
        @JvmStatic
        fun openPhoneLogin(context: Context, bundle: Bundle) {
            val intent =
                Intent(context, PhoneLoginWebClientActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }


        @JvmStatic
        fun startAiPptChat(context: Context, sessionId: String) {
            // All three pending fields are overwritten on every launch, so values from an earlier
            // launch are not carried into this one. The activity is expected to read them.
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
            // Activity state is handed over through static fields rather than extras. sessionState
            // is cleared so an earlier session is not reused.
            AgentSessionActivity.gatherDetail = agent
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
            medias: ArrayList<Media?>,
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
            // The shared list is replaced, not appended to. This only prepares the intent and the
            // caller starts it.
            PreviewImageMediaActivity.pendingMedias.apply {
                this.clear()
                this.addAll(medias as MutableList<Any?>)
            }
            return intent
        }

        @JvmStatic
        fun getSingleton(): ItemInfo {
            return ItemInfo.lazyInstance.value
        }
    }
}
