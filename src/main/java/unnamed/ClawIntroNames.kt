package unnamed

import android.app.Activity
import android.view.View
import androidx.core.view.WindowCompat
import com.solrodor.kmzs.business.claw.ClawIntroActivity

// Names the claw intro page (ClawIntroActivity2) uses for classes the tree holds under other names,
// and the few helpers it needs.

/** The intro's banner auto-scroll is the banner mediator; its lifecycle observer the pager's. */
typealias BannerAutoScroller = BannerMediator
typealias BannerLifecycleObserver = PagerLifecycleObserver

/** The host the intro's "jump" buttons switch from. */
typealias ClawHome2Activity = ClawIntroActivity

/** Whether the banner loops (auto-scrolls); the mediator's [BannerMediator.loopEnabled]. */
var BannerMediator.isInfinite: Boolean
    get() = loopEnabled
    set(value) { loopEnabled = value }

/** The page callback that runs the auto-scroll ticks. */
val BannerMediator.loopHelper: AutoScrollPageListener? get() = autoPlayCallback

var BannerMediator.lifecycleObserver: PagerLifecycleObserver?
    get() = pageListener
    set(value) { pageListener = value }

var AutoScrollPageListener.isInfinite: Boolean
    get() = autoScrollEnabled
    set(value) { autoScrollEnabled = value }

/** The "from" value of a task started from the claw intro. */
val Analytics.PROPS_FROM_INTRO: String get() = "claw_intro"

/** Same as [setDebouncedClickListener]. */
fun View.onDebouncedClick(listener: (View) -> Unit) = setDebouncedClickListener(listener)

/** Claw intro analytics: its event and parameter names, and the intro's source for later events. */
object Analytics2 {
    const val INTRO_JUMP_CLICK = "claw_intro_jump_click"
    const val KEY_TAB_NAME = "tab_name"
    const val TAB_CLAW_SKILL = "claw_skill"
    const val TAB_CHAT_ROOM = "chat_room"

    /** The entry the intro was opened from; [ClawReporter] reports it with the create events. */
    var introSource: String?
        get() = ClawReporter.introSource
        set(value) { ClawReporter.introSource = value }

    /** The red dot on the chat tab: set when the intro leaves a new task waiting there. */
    object BadgeRedDot {
        @Volatile
        var present: Boolean = false
    }
}

object StatusBarHelper {
    /** Dark status bar icons for a light background ([isLight]), light icons otherwise. */
    fun setLightStatusBars(activity: Activity, isLight: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = isLight
    }
}
