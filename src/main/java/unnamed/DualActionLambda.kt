/*
 * Serves two callbacks, chosen by kind, through the shared instances below. Kind 0 casts its list
 * argument and returns the audio-record permission text. Any other kind reports a blocked send and
 * returns Unit.
 */
package unnamed

import com.solrodor.kmzs.R

class DualActionLambda(
    private val kind: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                p1 as List<*>
                PermissionExtInfo(
                    ChatUtils.getString3(R.string.string_permission_audio_record_tag),
                    ChatUtils.getString3(R.string.string_permission_audio_record_dec)
                )
            }
            else -> {
                val startStatus = p1 as Boolean
                // True reports "voice", and false reports "doc_input".
                ClawPptHelper.showSendBlocked(if (startStatus) "voice" else "doc_input")
                Unit
            }
        }
    }

    /**
     * The class holds no state besides kind, so one instance per kind is shared.
     */
    companion object {
        @JvmField
        val orNullLambda: DualActionLambda = DualActionLambda(0)

        @JvmField
        val inputModeChange: DualActionLambda = DualActionLambda(1)
    }
}
