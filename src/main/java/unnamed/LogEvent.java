/*
 * Value record for a logged event: timing, an optional code, an optional source extension given as
 * bytes or as JSON text, a timezone offset and connection info. equals, hashCode and toString each
 * cover all seven fields. Object fields are compared in a null-tolerant way, and the byte array is
 * compared by content.
 */
package unnamed;

import java.util.Arrays;

public final class LogEvent extends LogEventBase {
  public final long eventTimeMs;
  public final Integer eventCode;
  public final long eventUptimeMs;
  public final byte[] sourceExtension;
  public final String sourceExtensionJsonProto3;
  public final long timezoneOffsetSeconds;
  public final NetworkConnectionInfo networkConnectionInfo;

  public LogEvent(long eventTimeMs, Integer eventCode, long eventUptimeMs, byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds, NetworkConnectionInfo networkConnectionInfo) {
    this.eventTimeMs = eventTimeMs;
    this.eventCode = eventCode;
    this.eventUptimeMs = eventUptimeMs;
    this.sourceExtension = sourceExtension;
    this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
    this.timezoneOffsetSeconds = timezoneOffsetSeconds;
    this.networkConnectionInfo = networkConnectionInfo;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    } else if (other instanceof LogEventBase) {
      LogEventBase base = (LogEventBase) other;
      LogEvent that = (LogEvent) base;
      if (this.eventTimeMs == that.eventTimeMs) {
        Integer code = this.eventCode;
        // A null code is equal only to another null code.
        if (code == null ? that.eventCode == null : code.equals(that.eventCode)) {
          if (this.eventUptimeMs == that.eventUptimeMs) {
            // Arrays.equals compares byte contents rather than array identity, and treats two null
            // arrays as equal.
            if (Arrays.equals(this.sourceExtension, that.sourceExtension)) {
              String json = this.sourceExtensionJsonProto3;
              if ((json == null ? that.sourceExtensionJsonProto3 == null : json.equals(that.sourceExtensionJsonProto3))
                  && this.timezoneOffsetSeconds == that.timezoneOffsetSeconds) {
                NetworkConnectionInfo connectionInfo = this.networkConnectionInfo;
                if (connectionInfo == null ? that.networkConnectionInfo == null : connectionInfo.equals(that.networkConnectionInfo)) {
                  return true;
                }
              }
            }
          }
        }
      }
      return false;
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    long timeMs = this.eventTimeMs;
    Integer eventCode = this.eventCode;
    int eventCodeHash;
    if (eventCode == null) {
      eventCodeHash = 0;
    } else {
      eventCodeHash = eventCode.hashCode();
    }

    // Each long is folded to an int by XORing its high and low halves. The hash starts from the
    // folded time XOR 1000003, and each step multiplies by 1000003 before XORing in the next
    // field, so field order affects the result.
    int index = (((int)(timeMs ^ timeMs >>> 32) ^ 1000003) * 1000003 ^ eventCodeHash) * 1000003;
    long uptimeMs = this.eventUptimeMs;
    // The byte array contributes through Arrays.hashCode, which keeps the hash consistent with the
    // content-based equals.
    index = ((index ^ (int)(uptimeMs ^ uptimeMs >>> 32)) * 1000003 ^ Arrays.hashCode(this.sourceExtension)) * 1000003;
    String hash = this.sourceExtensionJsonProto3;
    int jsonHash;
    if (hash == null) {
      jsonHash = 0;
    } else {
      jsonHash = hash.hashCode();
    }

    index = (index ^ jsonHash) * 1000003;
    long offsetSeconds = this.timezoneOffsetSeconds;
    NetworkConnectionInfo connInfo = this.networkConnectionInfo;
    int connInfoHash;
    if (connInfo == null) {
      connInfoHash = 0;
    } else {
      connInfoHash = connInfo.hashCode();
    }

    // A null object field contributes 0 to the hash.
    return (index ^ (int)(offsetSeconds ^ offsetSeconds >>> 32)) * 1000003 ^ connInfoHash;
  }

  @Override
  public String toString() {
    String timeText = String.valueOf(this.eventTimeMs);
    String codeText = String.valueOf(this.eventCode);
    long uptimeMs = this.eventUptimeMs;
    String extensionText = Arrays.toString(this.sourceExtension);
    String json = this.sourceExtensionJsonProto3;
    long offsetSeconds = this.timezoneOffsetSeconds;
    // Arrays.toString prints the extension's byte values, and a null connection info prints as
    // null.
    return "LogEvent{eventTimeMs=" + timeText + ", eventCode=" + codeText + ", eventUptimeMs=" + uptimeMs + ", sourceExtension=" + extensionText + ", sourceExtensionJsonProto3=" + json + ", timezoneOffsetSeconds=" + offsetSeconds + ", networkConnectionInfo=" + this.networkConnectionInfo + "}";
  }
}
