/*
 * Preference store whose file name is derived from the account id, so each account keeps its own
 * chat sync state.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Preference store for chat sync state.
 */
public final class ChatSyncPrefs extends PreferenceStore {

    public static final ConcurrentHashMap instances = new ConcurrentHashMap<>();

    public final String accountId;

    public ChatSyncPrefs(String accountId) {
        super(1);
        this.accountId = accountId;
    }

    @Override
    public final String getPreferencesName() {
        // Plain concatenation, e.g. accountId "42" gives "sp_chat_sync_42"; a null id gives
        // "sp_chat_sync_null".
        return "sp_chat_sync_" + accountId;
    }
}
