/*
 * Suspends while the presenter prepares a generation with a null argument, returning its result.
 */
package unnamed

suspend fun GenImageChatContinuation2(presenter: WordGenPicPresenter) =
    presenter.prepareGenerate(null)
