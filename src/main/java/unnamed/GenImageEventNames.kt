package unnamed

// Names the AI image page (DelayedHost.handleEvent) uses for the batch states its collector
// (UiStateCollector) hands on.

/** What happened to a batch of the AI image tab. */
typealias GenImageEvent = BatchState

/** A new chat content was added (isGenAgain: a regeneration, which keeps the scroll position). */
typealias ContentInserted = CreateChatContent

/** The generation status of a content changed. */
typealias ContentUpdated = UpdateGenStatus

/** Creating the generation task of a content failed. */
typealias ContentStatusChanged = CreateTaskError

/** Uploading the reference files of a content failed. */
typealias ContentProgressChanged = UploadFileError

/** Creating the batch of a content failed. */
typealias ContentResultChanged = CreateBatchError
