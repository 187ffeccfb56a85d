/*
 * Singleton DestroyResult that marks a timeout. Any two TimeoutMarker instances are equal,
 * hashCode is a fixed constant, and toString gives Timeout.
 */
package unnamed;

public final class TimeoutMarker extends DestroyResult {
    public static final TimeoutMarker INSTANCE = new TimeoutMarker();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof TimeoutMarker) && true;
    }

    @Override
    public int hashCode() {
        return -1240271591;
    }

    @Override
    public String toString() {
        return "Timeout";
    }
}
