package unnamed

/**
 * The launch settings a screen's companion keeps: which screen ([kind]) and its flags.
 */
class ClawTaskLauncher(val kind: Int, val flags: Int)
