package unnamed

/**
 * The install-referral answer of the report server, as IbuConfigLoader keeps it: "result" (1 when
 * the user was identified as a paid user) and "iss".
 */
class IbuInstallReferralInfo {
    var releaseType: Int = 0

    var isServerBuss: Int = 0

    /**
     * The "result" value under the name the pay init reads it by: 1 marks a paid user.
     */
    val payStatus: Int
        get() = releaseType
}
