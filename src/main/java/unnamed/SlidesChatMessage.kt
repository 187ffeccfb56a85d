package unnamed

/** A message of a slides conversation is one of its cards (user message, reply, outline, doc). */
typealias SlidesChatMessage = CardBase
