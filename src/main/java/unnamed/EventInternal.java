/*
 * Immutable event record with value equality: equals, hashCode and toString cover all six fields.
 * Metadata values are stored as strings and read back through typed getters. toBuilder produces a
 * builder seeded with a copy of this event, so a changed variant can be made without touching the
 * original.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EventInternal {
    public final String transportName;
    public final Integer code;
    public final EncodedPayload encodedPayload;
    public final long eventMillis;
    public final long uptimeMillis;
    /**
     * Maps keys to String values; the getters cast, so a value that is not a String throws
     * ClassCastException when read.
     */
    public final Map autoMetadata;

    public EventInternal(String transportName, Integer code, EncodedPayload encodedPayload, long eventMillis, long uptimeMillis, Map autoMetadata) {
        this.transportName = transportName;
        this.code = code;
        this.encodedPayload = encodedPayload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.autoMetadata = autoMetadata;
    }

    public final String getMetadataString(String key) {
        String value = (String) this.autoMetadata.get(key);
        // A missing key yields the empty string rather than null.
        return value == null ? "" : value;
    }

    public final int getMetadataInt(String key) {
        String value = (String) this.autoMetadata.get(key);
        // A missing key yields 0; a stored value that is not a decimal int throws
        // NumberFormatException, so "12" gives 12 but "1.5" throws.
        return value == null ? 0 : Integer.valueOf(value).intValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EventInternal)) {
            return false;
        }
        EventInternal eventInternal = (EventInternal) obj;
        Integer code = this.code;
        // code may be null and is compared null-safely; the other reference fields are assumed to
        // be non-null.
        return this.transportName.equals(eventInternal.transportName) && (code != null ? code.equals(eventInternal.code) : eventInternal.code == null) && this.encodedPayload.equals(eventInternal.encodedPayload) && this.eventMillis == eventInternal.eventMillis && this.uptimeMillis == eventInternal.uptimeMillis && this.autoMetadata.equals(eventInternal.autoMetadata);
    }

    @Override
    public final int hashCode() {
        // Each field is XORed in and then multiplied by 1000003; longs fold their high and low 32
        // bits together, so an eventMillis of 1 contributes 1.
        int hash = (this.transportName.hashCode() ^ 1000003) * 1000003;
        Integer code = this.code;
        int hash2 = ((hash ^ (code == null ? 0 : code.hashCode())) * 1000003) ^ this.encodedPayload.hashCode();
        long eventMillis = this.eventMillis;
        long uptimeMillis = this.uptimeMillis;
        return ((((hash2 * 1000003) ^ ((int) (eventMillis ^ (eventMillis >>> 32)))) * 1000003) ^ ((int) ((uptimeMillis >>> 32) ^ uptimeMillis))) * 1000003 ^ this.autoMetadata.hashCode();
    }

    @Override
    public final String toString() {
        return "EventInternal{transportName=" + this.transportName + ", code=" + this.code + ", encodedPayload=" + this.encodedPayload + ", eventMillis=" + this.eventMillis + ", uptimeMillis=" + this.uptimeMillis + ", autoMetadata=" + this.autoMetadata + "}";
    }

    public final EventBuilder toBuilder() {
        EventBuilder eventBuilder = new EventBuilder(2);
        String transportName = this.transportName;
        // Rejects a null transportName before it can reach the builder.
        if (transportName == null) {
            throw new NullPointerException("Null transportName");
        }
        eventBuilder.transportName = transportName;
        eventBuilder.code = this.code;
        EncodedPayload encodedPayload = this.encodedPayload;
        if (encodedPayload == null) {
            throw new NullPointerException("Null encodedPayload");
        }
        eventBuilder.encodedPayload = encodedPayload;
        eventBuilder.eventMillis = this.eventMillis;
        eventBuilder.uptimeMillis = this.uptimeMillis;
        // Metadata is copied into a new HashMap, so edits made on the builder leave this event's
        // map unchanged.
        eventBuilder.autoMetadata = new HashMap(this.autoMetadata);
        return eventBuilder;
    }
}
