package unnamed

/** A kind of result the current slides chat round produces; DOC is a slides document. */
enum class RoundProduct {
    DOC
}
