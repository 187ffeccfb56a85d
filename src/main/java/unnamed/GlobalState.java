package unnamed;

public abstract class GlobalState {
    public static ChatSession currentSession;
    public static boolean initialized;
    /**
     * Single shared instance created when this class is initialized.
     */
    public static final AgentDetailNavigator lock = new AgentDetailNavigator(2);
}
