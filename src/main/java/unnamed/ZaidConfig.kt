/*
 * Wraps one QrCodeEncoder config, with hashCode and toString adding a fixed true flag.
 */
package unnamed

data class ZaidConfig(val uaidConfig: QrCodeEncoder) {
    // enableFeatureV2 is always true
    override fun hashCode(): Int = uaidConfig.hashCode() * 31 + 1

    override fun toString(): String = "ZaidConfig(uaidConfig=$uaidConfig, enableFeatureV2=true)"
}
