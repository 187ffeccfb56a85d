package unnamed;

/**
 * The payment route the server names for a combo: payType is the external pay channel that
 * handles it, or null when the built-in order flow does.
 */
public final class PayRoute {
    public final String payType;

    public PayRoute(String payType) {
        this.payType = payType;
    }
}
