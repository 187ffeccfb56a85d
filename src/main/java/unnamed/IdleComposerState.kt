package unnamed

/** The claw workbench composer's mode while nothing is being composed apart from plain input. */
data object IdleComposerState
