package unnamed

import kotlinx.coroutines.Job

/** The page's image-config load job (ConfigLoadTask); settings applied to the page wait for it. */
val DelayedHost.viewModelJobA: Job? get() = configLoadJob

/** The page's image-config sync job (ConfigSyncTask); settings applied to the page wait for it. */
val DelayedHost.viewModelJobB: Job? get() = configSyncJob
