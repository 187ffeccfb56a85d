/*
 * Subclass of ScanResult with one shared INSTANCE.
 */
package unnamed;

public final class DefaultInstance2 extends ScanResult {
    public static final DefaultInstance2 INSTANCE = new DefaultInstance2();
}
