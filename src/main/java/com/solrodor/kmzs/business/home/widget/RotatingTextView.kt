/*
 * Cycles through welcome hints loaded from a JSON asset. Each hint's zh or en text is shown
 * depending on the first system locale. The asset name comes from the assets_file attribute or
 * DEFAULT_PATH, and Gson parses it once at construction. A parse failure is only logged and leaves
 * the list empty. Attaching to a window shows the current hint and, when there are at least two,
 * starts a main-thread Handler loop that advances the index every ROTATE_TIME. Detaching removes
 * the pending message.
 */
package com.solrodor.kmzs.business.home.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeWelcomeInfo
import com.talmevan.kitcommon.log.LogHelper
import unnamed.FileDirs

class RotatingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    val DEFAULT_PATH = "home_welcome_hint.json"
    val ROTATE_TIME = 10_000L
    val ROTATE_MSG = 1
    val welcomeInfos: MutableList<HomeWelcomeInfo> = arrayListOf()

    var mCurrentIndex = 0
        private set
    /**
     * Each ROTATE_MSG advances the index, redraws and schedules the next message, so one pending
     * message keeps the loop going. Wrapping past the end is left to showCurrentInfo.
     */
    val mHandler: Handler = Handler(Looper.getMainLooper()) {
        if (it.what == ROTATE_MSG) {
            mCurrentIndex++
            showCurrentInfo()
            mHandler.sendEmptyMessageDelayed(ROTATE_MSG, ROTATE_TIME)
        }
        return@Handler true
    }
    var path = ""

    fun showCurrentInfo() {
        // With 3 hints the index runs 0, 1, 2, then 3 wraps to 0. With an empty list the index
        // becomes 0, getOrNull returns null and the text is left unchanged.
        if (mCurrentIndex >= welcomeInfos.size) mCurrentIndex = 0
        welcomeInfos.getOrNull(mCurrentIndex)?.let {
            val language = context.resources
                .configuration
                .locales[0]
                .toLanguageTag()
            LogHelper.d("SystemUtil", "languageTag:$language")
            // A tag such as zh-Hans-CN contains "zh" and selects the Chinese text. Every other
            // locale gets the English text.
            val isChinese = language.lowercase().contains("zh")
            text = if (isChinese) it.zh else it.en
        }
    }

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.RotatingTextView, defStyleAttr, 0)
        path = typedArray.getString(R.styleable.RotatingTextView_assets_file) ?: DEFAULT_PATH
        typedArray.recycle()
        // Asset reading is skipped in layout preview.
        if (!isInEditMode) {
            try {
                val json = FileDirs.readAssetFile(context, path)
                LogHelper.d("Feeling", "parse json:$json")
                val infos = object : TypeToken<List<HomeWelcomeInfo>>() {}.type
                val infoList = Gson().fromJson<List<HomeWelcomeInfo>>(json, infos)
                // A null result from Gson, for example on empty input, leaves the current list as
                // it is.
                infoList?.let {
                    welcomeInfos.clear()
                    welcomeInfos.addAll(it)
                }
            } catch (ex: Throwable) {
                LogHelper.d("Feeling", "parse failed:${ex.message}")
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing any pending message first stops a second attach from running two loops at once.
        mHandler.removeMessages(ROTATE_MSG)
        showCurrentInfo()
        // A single hint is shown once and never rotated.
        if (welcomeInfos.size > 1) {
            mHandler.sendEmptyMessageDelayed(ROTATE_MSG, ROTATE_TIME)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeMessages(ROTATE_MSG)
    }
}
