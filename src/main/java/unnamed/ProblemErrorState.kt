package unnamed

/**
 * Where one problem of a multi-problem solve stands: waiting, streaming its answer, done, or failed.
 */
enum class ProblemErrorState { Pending, Streaming, Finish, Error }
