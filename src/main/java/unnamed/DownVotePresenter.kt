package unnamed

/**
 * The sheet of an answer's down-vote feedback: kind 0 after a like, kind 1 after a report; both
 * list the reasons, and the submit sends them (ScopedLaunchTask.startReasonLoad).
 */
typealias DownVotePresenter = ScopedLaunchTask
