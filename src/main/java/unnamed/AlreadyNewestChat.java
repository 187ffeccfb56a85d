/*
 * A stateless singleton ExpandItem. Any two instances are equal, they share one fixed hash code,
 * and each prints as the class name.
 */
package unnamed;

public final class AlreadyNewestChat extends ExpandItem {
    public static final AlreadyNewestChat INSTANCE = new AlreadyNewestChat();

    @Override
    public final boolean equals(Object commonSet) {
        if (this == commonSet) {
            return true;
        }
        return commonSet instanceof AlreadyNewestChat;
    }

    @Override
    public final int hashCode() {
        return 1105712918;
    }

    @Override
    public final String toString() {
        return "AlreadyNewestChat";
    }
}
