/*
 * Abstract source whose single method yields a PptDraftState.
 */
package unnamed;

public abstract class Provider {
    public abstract PptDraftState provide();
}
