package unnamed;

/**
 * Base of the actions the video config view model publishes in its state (UpdateSelectModelsAction).
 */
public abstract class AbstractAction {
}
