/*
 * Keeps image-generation settings in the preference store named by getPreferencesName: an image
 * count defaulting to 1, a selected style and a style list held as JSON, and a history list. The
 * style readers return null or an empty list instead of throwing when the stored text is missing,
 * blank or unparsable. One shared instance is built lazily under a lock with mode 0.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageStyleBean
import com.solrodor.kmzs.repository.sp.WordGenPicSharePrefs

class GenImagePrefs(mode: Int) : PreferenceStore(mode) {
    override fun getPreferencesName(): String {
        return "sp_word_gen_pic"
    }

    fun getImageCount(): Int {
        return getInt2("image_count", 1)
    }

    fun setImageCount(count: Int) {
        putInt2("image_count", count)
    }

    fun getImageStyle(): GenImageStyleBean? {
        val style = getString2("image_style", "")
        return kotlin.runCatching {
            PayHelper.fromJsonClass(GenImageStyleBean::class.java, style)
        }.getOrNull()
    }

    fun getImageStyleList(): List<GenImageStyleBean> {
        val imageStyleListSource = getString2("image_style_list", "")
        if (imageStyleListSource.isNullOrBlank()) {
            return ArrayList<GenImageStyleBean>()
        }
        return kotlin.runCatching {
            // GenImageStyleListType supplies the element type for the generic list, and the result
            // is cast unchecked to the list type.
            PayHelper.fromJsonToken(imageStyleListSource, WordGenPicSharePrefs.GenImageStyleListType()) as List<GenImageStyleBean>
        }.getOrElse {
            ArrayList<GenImageStyleBean>()
        }
    }

    fun saveHistory(chatContents: List<*>) {
        // An empty history is stored as an empty string rather than an empty JSON array.
        if (chatContents.isEmpty()) {
            putString2("history_record", "")
            return
        }
        putString2("history_record", PayHelper.toJson(chatContents))
    }

    companion object {
        val instance: GenImagePrefs by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GenImagePrefs(0)
        }
    }
}
