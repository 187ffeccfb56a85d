/*
 * Holds a key together with the value already stored for it and the new value, and formats the
 * three into an exception message.
 */
package unnamed;

public final class DuplicateKeyError {
    public final Object key;
    public final Object newValue;
    public final Object oldValue;

    public DuplicateKeyError(Object key, Object oldValue, Object newValue) {
        this.key = key;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /**
     * Builds the exception but does not throw it; the caller must. For key a, old value 1 and new
     * value 2 the message reads "Multiple entries with same key: a=1 and a=2".
     */
    public final IllegalArgumentException duplicateKeyError() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Multiple entries with same key: ");
        stringBuilder.append(this.key);
        stringBuilder.append('=');
        stringBuilder.append(this.oldValue);
        stringBuilder.append(" and ");
        stringBuilder.append(this.key);
        stringBuilder.append('=');
        stringBuilder.append(this.newValue);
        return new IllegalArgumentException(stringBuilder.toString());
    }
}
