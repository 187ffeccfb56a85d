/*
 * Wraps one event payload, and toString renders it inside Removed[...].
 */
package unnamed;

public final class RemovedEvent {
 public final EventPayload payload;
 public RemovedEvent(EventPayload payload) {
 this.payload = payload;
 }

 @Override
 public String toString() {
 return "Removed[" + payload + "]";
 }
}
