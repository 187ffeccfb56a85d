package unnamed

/**
 * Action on a video chat item, sent by the video chat list to GenVideoFragment2's collector
 * (EventDispatcher kind 2): ReEditItem, GenAgainContent, DeleteChatAction, SendRequest2,
 * ReUploadImages.
 */
abstract class ChatAction
