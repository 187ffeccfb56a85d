/*
 * Holds a timeout in milliseconds and an enabled flag, with value equality over both fields. The
 * constructor always starts disabled, and enabled is changed directly on the public field.
 */
package unnamed;

public final class TimeoutConfig {
    public boolean enabled;
    public long timeoutMillis;

    public TimeoutConfig(long timeoutMillis) {
        this.enabled = false;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TimeoutConfig) {
                TimeoutConfig timeoutConfig = (TimeoutConfig) obj;
                if (this.enabled == timeoutConfig.enabled && this.timeoutMillis == timeoutConfig.timeoutMillis) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The flag (0 or 1) times 31 is added to the long's usual hash. For example, enabled with
        // 5000 ms gives 31 + 5000 = 5031.
        return (this.enabled ? 1 : 0) * 31 + ((int) (this.timeoutMillis ^ (this.timeoutMillis >>> 32)));
    }

    @Override
    public final String toString() {
        return AnalyticsParamBuilder.appendLongAndBuild(new StringBuilder("Config(enable=").append(this.enabled).append(", timeout="), this.timeoutMillis, ")");
    }
}
