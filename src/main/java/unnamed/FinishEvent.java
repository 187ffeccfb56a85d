/*
 * A stateless singleton result state named Finish. Every instance equals every other, and the hash
 * code is constant.
 */
package unnamed;

public final class FinishEvent extends ResultState2 {
    public static final FinishEvent INSTANCE = new FinishEvent();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FinishEvent)) {
            return false;
        }
        FinishEvent other = (FinishEvent) obj;
        return true;
    }

    @Override
    public int hashCode() {
        return -1650076895;
    }

    @Override
    public String toString() {
        return "Finish";
    }
}
