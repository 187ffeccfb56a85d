/*
 * Stateless singleton ExpandItem: every instance equals every other, all share one fixed hash
 * code, and its text form is its class name.
 */
package unnamed;

public final class DismissComposerOverlays extends ExpandItem {
    public static final DismissComposerOverlays INSTANCE = new DismissComposerOverlays();

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof DismissComposerOverlays);
    }

    @Override
    public final int hashCode() {
        return 412350029;
    }

    @Override
    public final String toString() {
        return "DismissComposerOverlays";
    }
}
