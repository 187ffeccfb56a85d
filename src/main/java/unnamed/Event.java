/*
 * An immutable value pairing a non-null payload with a priority; equals and hashCode cover both
 * fields.
 */
package unnamed;

public final class Event {
    public final Object payload;
    public final EventPriority priority;

    public Event(Object payload, EventPriority eventPriority) {
        if (payload != null) {
            this.payload = payload;
            this.priority = eventPriority;
        } else {
            throw new NullPointerException("Null payload");
        }
    }

    @Override
    public final boolean equals(Object commonSet) {
        if (commonSet == this) {
            return true;
        }
        if (!(commonSet instanceof Event)) {
            return false;
        }
        Event other = (Event) commonSet;
        if (this.payload.equals(other.payload) && this.priority.equals(other.priority)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes (1000003*1000003 ^ payload hash) * 1000003, then XORs in the priority hash. Int
        // overflow wraps silently.
        int h = (1000003 * 1000003 ^ this.payload.hashCode()) * 1000003;
        return this.priority.hashCode() ^ h;
    }

    @Override
    public final String toString() {
        // The class holds no code field, so toString always prints code as null.
        return "Event{code=null, payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
