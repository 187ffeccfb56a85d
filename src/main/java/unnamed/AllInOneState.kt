package unnamed

/**
 * A row of the home feed: a section (models, all-in-one grid, video, AI image, banner, short
 * drama) or a piece of the chat history block (header, session, round, empty state).
 */
abstract class AllInOneState
