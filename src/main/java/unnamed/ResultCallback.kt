package unnamed

/**
 * An upload callback that names its failure onFailure (IdProviderAdapter's report result); a
 * timeout counts as a failure.
 */
interface ResultCallback : ReportCallback {
    fun onFailure(i: Int, str: String)

    override fun onError(i: Int, str: String) = onFailure(i, str)

    override fun onTimeout() = onFailure(-1, "timeout")
}
