/*
 * Shows a home-screen writing shortcut panel that loads writing types from a JSON asset as a row
 * of tags, with the chosen type's optional properties as a second row. createBinding stores
 * binding2, which initView and bindOptions reach the rows through; while it is null they add no
 * views. initView parses the asset into writeConfig, rebuilds the type row and binds the options
 * of each preselected type. Tapping a type stores it in selectedConfig and rebinds the option row,
 * which reuses existing option views by position; each option tag opens a popup through
 * ShowPopupAtViewAction.
 */
package unnamed

import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.bean.WriteConfig
import com.talmevan.kitcommon.log.LogHelper

class ShortcutWriteView(shortcut: Shortcut, homeFragment: HomeFragment2) :
    BaseShortcut<ViewBinding>(shortcut, homeFragment) {

    /**
     * Parsed asset config; stays null when the read or the parse fails.
     */
    var writeConfig: WriteConfig? = null
    /**
     * Set by createBinding alongside its return value; null before that call.
     */
    var binding2: PopupShareBinding? = null

    override fun createBinding(inflater: LayoutInflater, parent: FrameLayout): ViewBinding {
        val view = inflater.inflate(R.layout.layout_shortcut_translate, parent, false)
        // Each required child is looked up in turn; a missing one ends in the exception below
        var id = R.id.close
        val close = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (close != null) {
            id = R.id.icon
            val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (icon != null) {
                id = R.id.optionFlexBox
                val optionFlexBox = ViewBindings.findChildViewById<FlexboxLayout>(view, id)
                if (optionFlexBox != null) {
                    id = R.id.tag_options
                    val tagOptions = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (tagOptions != null) {
                        id = R.id.tag_type
                        val tagType = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tagType != null) {
                            id = R.id.title
                            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                            if (title != null) {
                                id = R.id.typeFlexBox
                                val typeFlexBox = ViewBindings.findChildViewById<FlexboxLayout>(view, id)
                                if (typeFlexBox != null) {
                                    // The binding is both returned and kept in binding2, so later
                                    // methods can reach its views with the concrete type.
                                    return PopupShareBinding(
                                        view as ConstraintLayout, close, icon, optionFlexBox,
                                        tagOptions, tagType, title, typeFlexBox, 10
                                    ).also {
                                        binding2 = it
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the ID of the first required child not found, which the message names.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getBusinessCode(): String = Shortcut.Type.WRITE.bussCode

    override fun initView() {
        // Both steps end in a Result: a throw from the asset read is caught and wrapped here, and
        // runCatching wraps a parse failure, so initView goes on with writeConfig null instead of
        // throwing.
        val json = try {
            val input = FileDirs.readAssetFile(
                context,
                "shortcut/${ChatUtils.getString(R.string.shortcut_write_assets_file_name)}"
            )
            LogHelper.d("Feeling","parse config json:${input}")
            runCatching {
                Gson().fromJson<WriteConfig?>(
                    input,
                    TypeToken.get(WriteConfig::class.java).type
                )
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
        if (json.isFailure) {
            LogHelper.d("Feeling","parse config failed:${json.exceptionOrNull()?.message}")
        }
        writeConfig = json.getOrNull()
        LogHelper.d("Write","config:${writeConfig}")
        // Old type tags are removed first so that running initView again does not duplicate them.
        // In this panel's binding tvShared holds typeFlexBox, lineShare optionFlexBox and lineEdit
        // the close icon.
        (binding2?.tvShared as FlexboxLayout?)?.removeAllViews()
        // Each config becomes one bold type tag in the type row, carrying the config itself as its
        // view tag.
        writeConfig?.configurations?.forEach { config ->
            val tagView = AppCompatTextView(context).apply {
                textSize = 13F
                setTextColor(ChatUtils.getColor(R.color.color_shortcut_item))
                setBackgroundResource(R.drawable.bg_shortcut_item)
                setPadding(14.dp,0,14.dp,0)
                gravity = Gravity.CENTER
                text = config.type
                isSelected = config.isSelected
                //字体加粗
                setTypeface(null, Typeface.BOLD)
                layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    34.dp
                ).also {
                    it.minWidth = 54.dp
                }
                // The click handler reads the config back from this view tag rather than from the
                // loop variable.
                tag = config
                setDebouncedClickListener {
                    // A tap changes selectedConfig and the option row only; no tag's isSelected is
                    // changed here.
                    selectedConfig = this.tag as WriteConfig.Config?
                    //变更下方可选属性列表
                    val properties = selectedConfig?.properties
                    if (properties != null) {
                        bindOptions(selectedConfig!!, properties)
                    }
                }
            }
            (binding2?.tvShared as FlexboxLayout?)?.addView(tagView)
            // Each preselected config rebinds the option row, so when several are preselected the
            // last one's options remain; selectedConfig stays null until a tag is tapped.
            if (config.isSelected) {
                //变更下方可选属性列表
                val properties = config.properties
                bindOptions(config, properties)
            }
        }
        binding2?.lineEdit?.setDebouncedClickListener {
            // The close icon leaves the writing shortcut, as the translate panel's does.
            homeView.setShortcutMode(0)
        }
    }

    /**
     * The type last tapped in the type row; preselected types do not set it.
     */
    var selectedConfig: WriteConfig.Config? = null


    /**
     * Labels one option tag with the property's name and sets its click action to show the popup
     * for this config and property, so a reused view follows its new property.
     */
    fun bindOptionText(
        selectedConfig: WriteConfig.Config,
        it: WriteConfig.OptionalProperty,
        textView: TextView,
    ) {
        textView.text = it.name
        textView.setDebouncedClickListener(ShowPopupAtViewAction(this, selectedConfig, it))
    }

    /**
     * Rebinds the option row for a type, keeping existing child views by position, trimming any
     * extras and creating any missing ones.
     */
    fun bindOptions(
        selectedConfig: WriteConfig.Config,
        options: ArrayList<WriteConfig.OptionalProperty>,
    ) {
        //判断标签是否需要更新 如果标签个数大于options个数 则删除多余的标签 否则更新标签
        template = selectedConfig.template
        // template and selectedOptions are reset before the row is touched, even when binding2 is
        // null and the method returns early.
        selectedOptions.clear()
        val viewGroup = binding2?.lineShare as FlexboxLayout? ?: return
        // Example: 5 existing tags and 3 options remove children 4 and 3, then rebind 0 to 2; 2
        // existing tags and 3 options rebind 0 and 1 and create child 2.
        if (viewGroup.childCount > options.size) {
            //删除多余的标签
            for (i in viewGroup.childCount - 1 downTo options.size) {
                // Children are removed from the highest index down, so each index still points at
                // a child when it is reached.
                viewGroup.getChildAt(i)?.let {
                    viewGroup.removeView(it)
                }
            }
            //更新选中的标签
            for (i in 0 until options.size) {
                (viewGroup.getChildAt(i) as? TextView)?.let {
                    bindOptionText(selectedConfig, options[i], it)
                }
            }
        } else {
            for (i in options.indices) {
                if (i < viewGroup.childCount) {
                    //更新选中的标签
                    (viewGroup.getChildAt(i) as? TextView)?.let {
                        bindOptionText(selectedConfig, options[i], it)
                    }
                } else {
                    //新增标签
                    val it = options[i]
                    (binding2?.lineShare as FlexboxLayout?)?.apply {
                        // New option tags differ from type tags: an unselected background, a
                        // drop-down icon at the end and a 70dp minimum width.
                        val tag = AppCompatTextView(this@ShortcutWriteView.context).apply {
                            textSize = 13F
                            setTextColor(ChatUtils.getColor(R.color.color_FF0D0B1A))
                            setBackgroundResource(R.drawable.bg_shortcut_unselect)
                            setPadding(14.dp,0,14.dp,0)
                            //设置文本居中
                            gravity = Gravity.CENTER
                            gravity = Gravity.CENTER
                            setCompoundDrawablesWithIntrinsicBounds(null, null, ChatUtils.getDrawable(R.drawable.ic_pull_down_more_grey), null)
                            compoundDrawablePadding = 5.dp
                            //字体加粗
                            setTypeface(null, Typeface.BOLD)
                            layoutParams = FlexboxLayout.LayoutParams(
                                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                                34.dp
                            ).also {
                                it.minWidth = 70.dp
                            }
                        }
                        // The tag is bound before it is added, so it appears already labeled and
                        // clickable.
                        bindOptionText(selectedConfig, it, tag)
                        addView(tag)
                    }
                }
            }
        }
    }
}
