/*
 * Stateless ActionSink meant to be used through the single INSTANCE; any two instances of the
 * class are equal, the hash code is a fixed constant, and toString returns the class name.
 */
package unnamed;

public final class ChatReturnStickConsumed extends ActionSink {
    public static final ChatReturnStickConsumed INSTANCE = new ChatReturnStickConsumed();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatReturnStickConsumed)) {
            return false;
        }
        ChatReturnStickConsumed chatReturnStickConsumed = (ChatReturnStickConsumed) obj;
        return true;
    }

    @Override
    public final int hashCode() {
        return 1615344143;
    }

    @Override
    public final String toString() {
        return "ChatReturnStickConsumed";
    }
}
