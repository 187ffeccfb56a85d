/*
 * Marker interface that extends Flow2 and adds no members of its own.
 */
package unnamed;

public interface ScopeMarker
extends Flow2 {
}
