/*
 * Logs the ppt_upl_show analytics event with default parameters when invoked.
 */
package unnamed

internal object PptUploadShowAction : Function0<Unit> {
    
    override fun invoke() {
        Analytics.trackEventWithDefaults("ppt_upl_show")
    }
}
