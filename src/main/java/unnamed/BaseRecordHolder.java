/*
 * Base record that holds a RecordData reference, null until assigned.
 */
package unnamed;

public abstract class BaseRecordHolder extends BaseRecord {
    public RecordData recordData = null;
}
