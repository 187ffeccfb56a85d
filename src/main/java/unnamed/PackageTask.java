package unnamed;

/**
 * The three fields are reused per role. target, extra and minVersion hold different types
 * depending on the method called, and each method casts them. The Alipay signature check, the
 * log encoding and the job rescheduling copied from library internals are in PackageTaskLibraryCopy.
 */
public final class PackageTask {
    public Object target;
    public Object extra;
    public int minVersion;

    public PackageTask(int action, Object internalImpl, Object function) {
        this.target = internalImpl;
        this.extra = function;
        this.minVersion = action;
    }

    public PackageTask() {
    }
}
