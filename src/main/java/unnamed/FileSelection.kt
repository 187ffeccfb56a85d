package unnamed

/**
 * The check of a picked reference video: accepted with its metadata ([OkResult]) or rejected with
 * a reason ([InvalidResult]).
 */
sealed class FileSelection
