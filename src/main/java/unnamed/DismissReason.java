/*
 * Singleton PickResult for a dismissed pick, held in a. Any two instances are equal, share one
 * constant hash code and print as Dismissed.
 */
package unnamed;

/**
 * 结果：已关闭
 */
public final class DismissReason extends PickResult {
    public static final DismissReason a = new DismissReason();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (! (obj instanceof DismissReason)) {
            return false;
        }
        DismissReason other = (DismissReason) obj;
        return true;
    }

    @Override
    public final int hashCode() {
        return 560577958;
    }

    @Override
    public final String toString() {
        return "Dismissed";
    }
}
