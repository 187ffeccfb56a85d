package unnamed

import java.util.ServiceConfigurationError

// Moved out of StringUtils: a copy of a kotlinx service-loader routine that nothing calls; it
// needs ServiceProvider and DefaultServiceProvider, which no file holds, so it stays out of the build.
object StringUtilsLibraryCopy {

    fun loadServices(): Iterator<ServiceProvider> {
        return try {
            listOf(DefaultServiceProvider()).iterator()
        } catch (e: Throwable) {
            // Any failure while creating the provider becomes ServiceConfigurationError, keeping
            // the original cause.
            throw ServiceConfigurationError(e.message, e)
        }
    }
}
