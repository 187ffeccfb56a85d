package unnamed;

public final class DefaultInstance extends AllInOneState {
    public static final DefaultInstance INSTANCE;

    static {
        INSTANCE = new DefaultInstance();
    }
}
