package unnamed;

public final class HistoryPlaceholderItem extends AllInOneState {
    public static final HistoryPlaceholderItem INSTANCE;

    static {
        INSTANCE = new HistoryPlaceholderItem();
    }
}
