package unnamed

/**
 * A change the media picker's view model publishes: folders loaded, medias loaded, folder selected.
 */
abstract class MediaAction
