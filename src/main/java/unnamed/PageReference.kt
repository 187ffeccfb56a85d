package unnamed

/**
 * A request of the slides screens that the chat sender carries out (send, open a doc or card,
 * cite a page, revise a doc, save an outline, bootstrap a session).
 */
abstract class PageReference
