package unnamed

/** Why a picked reference video is refused: it could not be read, has the wrong format or the wrong length. */
enum class ChoiceReason {
    PARSE,
    FORMAT,
    DURATION,
}
