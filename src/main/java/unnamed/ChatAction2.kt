package unnamed

/**
 * A tap on a generated-image item (generate again, delete, re-upload), published by the chat
 * adapter and handled by the page.
 */
abstract class ChatAction2
