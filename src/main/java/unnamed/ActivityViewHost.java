/*
 * Gives access to the page state observer that controls visibility.
 */
package unnamed;

public interface ActivityViewHost {
  PageStateObserver getVisibilityController();
}
