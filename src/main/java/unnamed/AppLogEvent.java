/*
 * Mutable record of one logged event, holding a row id, a string key, a JSON value and an int
 * type, with a debug toString.
 */
package unnamed;

import org.json.JSONObject;

public final class AppLogEvent {
    public long rowId;
    public String key;
    public JSONObject value;
    public int type;

    @Override
    public final String toString() {
        return StringUtils.appendAndClose(new StringBuilder("AppLogEvent{rowId=").append(this.rowId).append(", key='").append(this.key).append("', value=")
                .append(this.value).append(", type="), this.type, '}');
    }
}
