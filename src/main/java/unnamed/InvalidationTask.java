/*
 * Runnable that picks one of two static MultiInstanceInvalidationClient methods from the kind
 * given at construction. Kind 0 runs b on the stored client, and any other value runs a.
 */
package unnamed;

import androidx.room.MultiInstanceInvalidationClient;

public final class InvalidationTask implements Runnable {
    public final int kind;
    public final MultiInstanceInvalidationClient client;

    public InvalidationTask(MultiInstanceInvalidationClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final void run() {
        int i = kind;
        MultiInstanceInvalidationClient client = this.client;
        // Only 0 selects b, so negative numbers and numbers above 1 all fall to a.
        switch (i) {
            case 0:
                MultiInstanceInvalidationClient.b(client);
                break;
            default:
                MultiInstanceInvalidationClient.a(client);
                break;
        }
    }
}
