/*
 * Joins the BaseMarker and Migration2 interfaces into one type and adds no members of its own.
 */
package unnamed;

public interface CompositeMarker extends BaseMarker, Migration2 {
}
