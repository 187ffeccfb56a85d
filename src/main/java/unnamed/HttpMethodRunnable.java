/*
 * Runnable that, when run, passes an HTTP method name to the stored AppLogReporter's handleText:
 * "POST" for type 0.
 */
package unnamed;

public final class HttpMethodRunnable implements Runnable {
    public final int type;
    public final AppLogReporter appLogReporter;

    public HttpMethodRunnable(AppLogReporter appLogReporter, int type) {
        this.type = type;
        this.appLogReporter = appLogReporter;
    }

    @Override
    public final void run() {
        int type = this.type;
        AppLogReporter appLogReporter = this.appLogReporter;
        // Any other type, such as 1 or -1, sends "GET".
        switch (type) {
            case 0:
                appLogReporter.handleText("POST");
                return;
            default:
                appLogReporter.handleText("GET");
                return;
        }
    }
}
