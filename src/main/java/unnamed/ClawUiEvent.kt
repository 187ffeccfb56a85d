package unnamed

/** A one-off event of the claw loading screen (CreateSuccessResult, CreateCancel), which ClawLoadingCollector handles. */
interface ClawUiEvent
