package unnamed

import androidx.appcompat.widget.AppCompatEditText

/** The home page the shortcut sits on. */
val TranslateShortcut.homeFragment: HomeFragment2 get() = homeView

/** The home page's input box, whose hint the shortcuts set. */
val FragmentHomeBinding.inputHelper: AppCompatEditText get() = edInput

/** The shortcut area in [mode] (0 none, 1 all shortcuts, 2 one open shortcut; [HomeFragment2.updateShortcutArea]). */
fun HomeFragment2.setShortcutMode(mode: Int) = updateShortcutArea(mode)
