package unnamed

/** Load state of a slides chat's history: [Ready] once the session id is known. */
abstract class HistoryState

// The slides chat effects that SlidesChatEffectCollector lets pass without handling.

/** An effect that shows nothing. */
object SilentEffect : SlidesChatEffect()

/** The chat was opened. */
object ChatOpenEvent : SlidesChatEffect()

/** Nothing is running. */
object IdleEffect : SlidesChatEffect()

/** An effect only other collectors act on. */
object PassiveEffect : SlidesChatEffect()
