/*
 * Marker subtype of ActiveRequest that adds no methods of its own.
 */
package unnamed;

public interface OverlayListener extends ActiveRequest {
}
