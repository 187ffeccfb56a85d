package unnamed

/** A side effect the slides chat reducer asks the chat sender to carry out (persist, poll, navigate, toast). */
interface SlidesEffect
