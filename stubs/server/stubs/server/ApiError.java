// Part of the loopback stand-in server for the app's API: the failure a route answers inside the envelope.
package stubs.server;

/** A failure answered inside the envelope: message.code and message.messageInfo. */
public final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    public final int code;

    public ApiError(int code, String messageInfo) {
        super(messageInfo);
        this.code = code;
    }
}
