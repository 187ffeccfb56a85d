/*
 * Turns a home preload result into the shortcut tabs posted on the view model's tabsLiveData.
 * Every post puts the built-in default shortcuts first in the first list. Server shortcuts are
 * mapped from their subtype string to a Shortcut.Type, which then picks a fallback title and a
 * local icon. The first two server shortcuts join the defaults, and the rest form the second list.
 * A missing shortcut flag or a failed load posts only the defaults, while a section that is absent
 * or in any other state posts nothing.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomePreloadState
import com.solrodor.kmzs.bean.LoadResult
import com.solrodor.kmzs.bean.Shortcut

class ShortcutLoadLambda(val owner: ChatHomeViewModel) {
    fun invoke(result: HomePreloadState) {
        with(owner) {
            // Without the shortcut flag the section map is never read, and the defaults go out
            // with an empty second list.
            if (!result.hasShortcuts) {
                tabsLiveData.postValue(DialogueShortcutUi(AgentListDefaults.defaultShortcuts.toList(), emptyList()))
                return
            }
            val data = result.sectionItems["SHORT_CUTS"]

            if (data is LoadResult.Success) {
                val shortcutData = data.data

                val availableShortcuts = shortcutData.map {
                    // Trimming and lowercasing let " T2I " match "t2i"; a null subtype becomes
                    // empty and so falls through to CMS.
                    val typeValue = it.targetSubType?.trim()?.lowercase().orEmpty()
                    // Any unrecognised subtype becomes CMS, which gets the placeholder icon and no
                    // built-in title.
                    val type = when (typeValue) {
                        "ai_image_generation", "chat_word_generate_pic", "t2i" -> Shortcut.Type.WORD_GENERATE_PIC
                        "ai_ppt", "modlib_ai_ppt" -> Shortcut.Type.PPT_CREATE
                        "ai_ppt_v2", "modlib_ai_ppt_v2" -> Shortcut.Type.PPT_CREATE_V2
                        "creative_writing", "chat_writing" -> Shortcut.Type.WRITE
                        "translation", "chat_translate" -> Shortcut.Type.TRANSLATE
                        "image_recognition", "chat_image_recognition" -> Shortcut.Type.RECOGNIZE_PIC
                        "problem_solving", "chat_work_out_problems" -> Shortcut.Type.SOLVE_PROBLEM
                        else -> null
                    } ?: Shortcut.Type.CMS
                    val title = it.title.takeIf { !it.isNullOrBlank() }
                    // The title comes from the first that applies: a non-blank server title, then
                    // the built-in string for the type, then the subtitle. A CMS item with a blank
                    // title therefore shows its subtitle, or empty text if that is null.
                    val displayTitle = title ?: when (type) {
                        Shortcut.Type.WORD_GENERATE_PIC -> ChatUtils.getString3(R.string.str_word_generate_pic)
                        Shortcut.Type.PPT_CREATE, Shortcut.Type.PPT_CREATE_V2 -> ChatUtils.getString3(R.string.aippt_shortcut)
                        Shortcut.Type.WRITE -> ChatUtils.getString3(R.string.str_writing_for_me)
                        Shortcut.Type.TRANSLATE -> ChatUtils.getString3(R.string.str_translate)
                        Shortcut.Type.RECOGNIZE_PIC -> ChatUtils.getString3(R.string.str_take_photo_recognize_pic)

                        Shortcut.Type.SOLVE_PROBLEM -> ChatUtils.getString3(R.string.str_take_photo_solve_problem)
                        else -> ""
                    }.takeIf { it.isNotBlank() } ?: it.subTitle.orEmpty()

                    // This when has no else branch, so it must cover every Shortcut.Type and a new
                    // type needs an icon here to compile.
                    val icon = when (type) {
                        Shortcut.Type.WORD_GENERATE_PIC -> R.drawable.ic_word_gen_pic
                        Shortcut.Type.PPT_CREATE -> R.drawable.ic_ppt
                        Shortcut.Type.PPT_CREATE_V2 -> R.drawable.ic_ppt
                        Shortcut.Type.WRITE -> R.drawable.ic_write
                        Shortcut.Type.TRANSLATE -> R.drawable.ic_translate
                        Shortcut.Type.RECOGNIZE_FILE, Shortcut.Type.RECOGNIZE_PIC -> R.drawable.ic_recognize_pic
                        Shortcut.Type.THINK -> R.drawable.ic_think
                        Shortcut.Type.WEB_REFER -> R.drawable.ic_web_refer
                        Shortcut.Type.CMS -> R.drawable.icon_img_placeholder
                        Shortcut.Type.SOLVE_PROBLEM -> R.drawable.ic_solve_problem
                    }
                    val iconUrl = HomeItemFormatter.fallbackImageUrl(it)
                    Shortcut(type, icon, displayTitle, false, false, iconUrl, it)
                }
                // With five server shortcuts, two join the defaults and three go to the second
                // list; with one, the second list is empty.
                val (firstTwo, rest) = availableShortcuts.take(2) to availableShortcuts.drop(2)
                tabsLiveData.postValue(
                    DialogueShortcutUi(
                        AgentListDefaults.defaultShortcuts.toList() + firstTwo,
                        rest
                    )
                )
            } else if (data is LoadResult.Failed) {
                tabsLiveData.postValue(DialogueShortcutUi(AgentListDefaults.defaultShortcuts.toList(), emptyList()))
            }
        }
    }
}
