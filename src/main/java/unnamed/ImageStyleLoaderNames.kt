package unnamed

import com.google.gson.Gson
import com.solrodor.kmzs.bean.GenImageStyleBean

/** The AI image page's settings file (sp_word_gen_pic). */
fun GenImagePrefs.Companion.preferenceStore(): GenImagePrefs = instance

/** The styles last loaded, as stored in the settings file; empty when none are. */
val GenImagePrefs.imageStyleList: List<GenImageStyleBean>
    get() = getImageStyleList()

/** Writes the style list to the settings file as JSON. */
val ImageStyleLoader.json: Gson
    get() = Gson()
