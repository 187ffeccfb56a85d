/*
 * Mutable pair of value and mode whose constructors either pick a preset value or store
 * PropertyEntry objects as an array.
 */
package unnamed;

public final class OptionHolder {
    public Object value;
    public int mode;

    public OptionHolder(int i) {
        // Only 1 and 3 set value, and both leave mode at 0; any other number leaves value null.
        switch (i) {
            case 1: {
                this.value = ConverterDefault.DEFAULT;
                break;
            }
            case 3: {
                this.value = NumericMode.NUMERIC;
                this.mode = 0;
            }
        }
    }

    /**
     * For a single entry Java picks this overload over the varargs one, and the entry is still
     * stored as a one-element array.
     */
    public OptionHolder(int i, PropertyEntry propertyEntry) {
        this.mode = i;
        this.value = new PropertyEntry[]{propertyEntry};
    }

    public OptionHolder(int i, PropertyEntry... propertyEntryArray) {
        this.mode = i;
        this.value = propertyEntryArray;
    }

    public OptionHolder() {
    }
}
