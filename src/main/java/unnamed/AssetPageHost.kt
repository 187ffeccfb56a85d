package unnamed

/**
 * Marks the activity that hosts the full asset list (UserAssetAllActivity): its sub-tab pagers
 * tell its page when the tab changes (see AssetPageSelectedListener).
 */
interface AssetPageHost
