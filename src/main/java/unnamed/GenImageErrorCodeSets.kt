package unnamed

import com.solrodor.kmzs.R

/** Maps an image/video generation error code to the message shown for it. */
object GenImageErrorCodeSets {

    class MessageInfo(val code: Int, private val messageRes: Int) {
        fun getMessageRes(): Int = messageRes
    }

    /** The business message of [code] for the image or video scene, else the generic request-failed text. */
    @JvmStatic
    fun getMessageInfoByCode(code: Int, isVideo: Boolean): MessageInfo {
        val res = SlidesExportManager.getErrorStringRes(code, if (isVideo) BizType.VIDEO else BizType.IMAGE)
        return MessageInfo(code, res ?: R.string.string_request_failed)
    }

    /** An entry is available when it carries no error code. */
    @JvmStatic
    fun isAvailable(code: Int): Boolean = code == 0
}
