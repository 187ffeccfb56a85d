/*
 * Stores model selections as JSON strings in the preferences file sp_channel_model under three
 * keys. Both video overloads write the same key. One instance, created lazily with mode 1, is
 * shared. Reads go through getString2 and writes through putString2.
 */
package unnamed

import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.VideoModel
import com.talmevan.kitcommon.log.LogHelper
import kotlin.LazyThreadSafetyMode

class ChannelModelPrefs(mode: Int) : PreferenceStore(mode) {
    companion object {
        val instance: ChannelModelPrefs by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ChannelModelPrefs(1) }
    }

    override fun getPreferencesName(): String = "sp_channel_model"

    fun getChoiceModels(): List<AiModelBean> {
        val res = getString2("key_save_channel_model", "")
        LogHelper.e(getPreferencesName(), "getChoiceModels-res:$res")
        // Null or blank stored text yields an empty list. If parseList turns non-blank text into
        // null, the !! throws.
        return if (res.isNullOrBlank()) {
            emptyList()
        } else {
            AppUtils.parseList(AiModelBean::class.java, res)!!
        }
    }

    fun saveChoiceModels(models: List<AiModelBean>) {
        // An empty input is saved as an empty JSON list, which replaces the previous choice.
        val list: List<AiModelBean> = if (models.isNullOrEmpty()) emptyList() else models
        val json: String = CommonUtils3.toJson(list)
        putString2("key_save_channel_model", json)
    }

    //视频-模型持久化
    fun saveVideoChannelModels(models: ArrayList<AiModelBean>) {
        val modelList: List<AiModelBean> = if (models.isNullOrEmpty()) emptyList() else models
        // Any failure in serialising or writing is swallowed, so the caller cannot tell whether
        // the save happened. saveChoiceModels has no such guard.
        runCatching {
            putString2("key_save_video_channel_model", CommonUtils3.toJson(modelList))
        }
    }

    /** The AI video page's chosen models, stored under the same key as above. */
    fun saveVideoChannelModels(models: List<VideoModel>) {
        runCatching {
            putString2("key_save_video_channel_model", CommonUtils3.toJson(models))
        }
    }

    //文生图-模型持久化
    fun saveWordGenPicChannelModels(models: ArrayList<AiModelBean>) {
        val list: List<AiModelBean> = if (models.isNullOrEmpty()) emptyList() else models
        runCatching {
            putString2("key_save_word_gen_pic_channel_model", CommonUtils3.toJson(list))
        }
    }
}
