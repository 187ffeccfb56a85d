/*
 * Immutable value object holding a library name, a Firelog flag and an event type, with equals,
 * hashCode and toString defined over all three fields.
 */
package unnamed;

public final class MlKitLoggingOptions {
    public final String libraryName;
    public final boolean enableFirelog;
    public final int firelogEventType;

    public MlKitLoggingOptions(String libraryName, boolean enableFirelog, int firelogEventType) {
        this.libraryName = libraryName;
        this.enableFirelog = enableFirelog;
        this.firelogEventType = firelogEventType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof MlKitLoggingOptions) {
            MlKitLoggingOptions other = (MlKitLoggingOptions) obj;
            // All three fields must match, and since libraryName is compared with equals and
            // hashed, it must be non-null.
            if (this.libraryName.equals(other.libraryName) && this.enableFirelog == other.enableFirelog && this.firelogEventType == other.firelogEventType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step XORs in one field and then multiplies by 1000003. The flag contributes 1231
        // when true and 1237 when false, the same values Boolean.hashCode uses.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003 ^ (true != this.enableFirelog ? 1237 : 1231)) * 1000003 ^ this.firelogEventType;
    }

    @Override
    public final String toString() {
        // Builds the label and the first two fields here, then passes the event type and closing
        // brace to StringBuilders.appendAndClose.
        return StringBuilders.appendAndClose(new StringBuilder("MLKitLoggingOptions{libraryName=").append(this.libraryName).append(", enableFirelog=").append(this.enableFirelog)
                .append(", firelogEventType="), this.firelogEventType, "}");
    }
}
