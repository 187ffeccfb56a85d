package unnamed

/** The chat screen's name for a message row of the home chat (question or answer). */
typealias UiMessage = PptDraftState
typealias ChatMessage = PptDraftState
typealias ChatMessage2 = PptDraftState
