/*
 * Lets a callback travel with an Intent: attachCallback stores it in a static map under a random
 * UUID that it writes into the intent, and takeCallback reads that UUID back and removes the
 * entry.
 */
package unnamed;

import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public abstract class IntentCallbackRegistry {
    public static final HashMap callbacksByUuid = new HashMap();
    public static final HashMap intentsByUuid = new HashMap();

    public static IntentCallback takeCallback(Intent intent) {
        if (intent == null) {
            return null;
        }
        Serializable obj = intent.getSerializableExtra("i_uuid_b_c");
        if (obj instanceof UUID) {
            // Removing the entry makes each callback one-shot, so a second take returns null.
            return (IntentCallback) callbacksByUuid.remove((UUID) obj);
        }
        return null;
    }

    public static void attachCallback(IntentCallback callback, Intent intent) {
        if (callback == null) {
            return;
        }
        UUID uuid = UUID.randomUUID();
        callbacksByUuid.put(uuid, callback);
        intent.putExtra("i_uuid_b_c", uuid);
    }
}
