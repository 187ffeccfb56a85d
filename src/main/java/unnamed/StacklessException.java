/*
 * Base for checked exceptions that skip stack capture: fillInStackTrace is overridden without
 * calling the superclass, so no frames are recorded when an instance is built.
 */
package unnamed;

public abstract class StacklessException extends Exception {
    public static final boolean runningUnderSurefire = System.getProperty("surefire.test.class.path") != null;

    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

    public StacklessException() {
    }

    public StacklessException(Throwable cause) {
        super(cause);
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
}
