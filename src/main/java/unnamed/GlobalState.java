package unnamed;

public abstract class GlobalState {
    public static ChatSession currentSession;
    public static boolean initialized;
    /** Assets changed elsewhere (e.g. on a detail page); the asset lists replace their listed copies. */
    public static final kotlinx.coroutines.flow.MutableSharedFlow<java.util.List<com.solrodor.kmzs.bean.UserAssetItemDTO>> assetItemsFlow = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);
    /**
     * Single shared instance created when this class is initialized.
     */
    public static final AgentDetailNavigator lock = new AgentDetailNavigator(2);
}
