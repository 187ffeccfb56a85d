/*
 * Holds the selected text-to-image models. They are loaded from JSON in GenImagePrefs at
 * construction and saved back when updateModels is asked to persist. After each load or update,
 * the stored image count is reset to 1 if any model cannot output that many. startJobIfIdle runs a
 * FetchWordGenPicCollector on the IO dispatcher unless job is still active.
 */
package unnamed

import com.solrodor.kmzs.bean.WordGenPicModel
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class WordGenPicChannelModels {

    val cachedModels = ArrayList<WordGenPicModel>()

    val models: ArrayList<WordGenPicModel> = ArrayList()

    var job : kotlinx.coroutines.Job? = null

    init {
        val res = GenImagePrefs.instance.getString2(
            "key_save_word_gen_pic_channel_model",
            ""
        )

        LogHelper.e("sp_channel_model", "getChoiceModels-res:$res")

        // A blank or missing string, malformed JSON or a null parse result all leave the selection
        // empty.
        val result =  if (!res.isNullOrBlank()) {
            runCatching {
                AppUtils.parseList(
                    WordGenPicModel::class.java,
                    res
                )?.filterIsInstance<WordGenPicModel>() ?: emptyList()
            }.getOrDefault(emptyList<WordGenPicModel>())
        } else {
            emptyList<WordGenPicModel>()
        }

        models.clear()
        models.addAll(result)
        clampImageCount()
    }


    // Resets the image count to 1 when any model cannot output that many images.
    private fun clampImageCount() {
        val imageCount = GenImagePrefs.instance.getImageCount()
        // The return exits at the first model that cannot output the stored count. For example, a
        // count of 4 with maxima 4 and 2 resets to 1 at the second model, while an empty list
        // changes nothing.
        models.indices.forEach { index ->
            if (imageCount > models[index].maxOutputImageCount) {
                GenImagePrefs.instance.setImageCount(1)
                return
            }
        }
    }

    suspend fun startJobIfIdle() {
        val current = job
         // A null or finished job lets a new fetch start, and the caller waits until the
         // collector's run returns.
         if (current != null && current.isActive) {
             return
         }

        withContext(Dispatchers.IO) { FetchWordGenPicCollector(this@WordGenPicChannelModels).run(this) }
    }

    fun commonAspectRatios(): List<String> {
        if (models.isEmpty()){
            return mutableListOf()
        }

        // Ratio lists [1:1, 16:9] and [16:9, 4:3] leave [16:9]. Duplicates collapse because each
        // list is turned into a set first.
        val result = ArrayList<Set<String>>(models.size).apply {
            models.forEach {
                add(it.aspectRatio.toSet())
            }
        }.reduce { acc, ms -> acc intersect ms }.toMutableList()

        return result
    }

    /** The aspect ratios every selected model offers. */
    fun getRatios(): ArrayList<String> = ArrayList(commonAspectRatios())

    /** The models picked in the model picker become the selection (see [updateModels]). */
    fun addAll(models: List<WordGenPicModel>, persist: Boolean) = updateModels(models, persist)

    fun updateModels(models : List<WordGenPicModel>, persist : Boolean) {
        this.models.clear()
        this.models.addAll(models)
        if (persist) {
            GenImagePrefs.instance.putString2("key_save_word_gen_pic_channel_model", PayHelper.toJson(this.models))
        }


        clampImageCount()
    }
}
