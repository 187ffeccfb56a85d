/*
 * Marker interface joining HandlerContract and EventBus so one reference can be typed as both.
 */
package unnamed;

public interface CompositeHandler extends HandlerContract, EventBus {
}
