package unnamed

/** An automation's last run as its card shows it (ClawAutomationBean.lastRunStatus "ok"/"error"/"skipped"). */
enum class RunStatus {
    OK,
    ERROR,
    SKIPPED,
    UNKNOWN
}
