/*
 * Abstract base that adds one mutable ViewBox field to BaseRecordHolder for its subclasses.
 */
package unnamed;

public abstract class ViewBoxRecordHolder extends BaseRecordHolder {
    public ViewBox viewBox;
}
