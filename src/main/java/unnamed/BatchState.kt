package unnamed

/**
 * What happened to a batch of the AI image tab (created, failed, status updated, upload failed);
 * the page's collector redraws the batch's item from it.
 */
abstract class BatchState
