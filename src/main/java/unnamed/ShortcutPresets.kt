package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.Shortcut

/**
 * The shortcuts the home chat input offers by itself: the think and web search switches (shown
 * as saved in KvStore), the writing helpers and picture/file recognition. Each read builds new
 * instances, so selection and report flags never leak between screens.
 */
object ShortcutPresets {
    val imageShortcut: Shortcut
        get() = Shortcut(Shortcut.Type.RECOGNIZE_PIC, R.drawable.ic_recognize_pic, getString3(R.string.str_take_photo_recognize_pic), false, false)

    val fileShortcut: Shortcut
        get() = Shortcut(Shortcut.Type.RECOGNIZE_FILE, R.drawable.ic_file_default, getString3(R.string.str_file_unscramble), false, false)

    /** The full list shown when the shortcut bar is expanded. */
    val allShortcuts: List<Shortcut>
        get() = listOf(
            Shortcut(Shortcut.Type.THINK, R.drawable.ic_think, getString3(R.string.str_deep_think), KvStore.getInstance().getBoolean("key_enable_think", false), true),
            Shortcut(Shortcut.Type.WEB_REFER, R.drawable.ic_web_refer, getString3(R.string.str_web_refer), KvStore.getInstance().getBoolean("key_enable_refer", false), true),
            Shortcut(Shortcut.Type.TRANSLATE, R.drawable.ic_translate, getString3(R.string.str_translate), false, false),
            Shortcut(Shortcut.Type.WRITE, R.drawable.ic_write, getString3(R.string.str_writing_for_me), false, false),
            imageShortcut,
            fileShortcut,
        )
}
