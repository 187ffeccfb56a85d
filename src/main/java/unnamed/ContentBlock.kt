package unnamed

/**
 * One block of a claw tool result as the timeline shows it (text, error, diff, terminal, code, list).
 */
sealed interface ContentBlock
