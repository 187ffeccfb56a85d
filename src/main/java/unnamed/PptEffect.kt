package unnamed

/** A side effect the AI PPT model runs after a state change (fetch, persist, report, UI event). */
sealed interface PptEffect
