/*
 * Collects error-report fields and turns them into a JSONObject with short keys; toString returns
 * that JSON.
 */
package unnamed;

import org.json.JSONObject;

public final class ErrorReport2 {

    public String token = "";

    public String creator = "";

    public String version = "";

    public String error;

    /**
     * slot is an int and starts at -1. The other string fields start empty, except error, which
     * comes from the constructor.
     */
    public int slot = -1;

    public String prompt = "";

    public long timestamp = 0;

    public ErrorReport2(String str) {
        this.error = str;
    }

    public final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        // Exceptions are swallowed, so the result holds the keys added before any failure. With
        // org.json, putting a null value removes that key, so a null error leaves out "err".
        try {
            jSONObject.put("tk", this.token).put("vd", this.version).put("cr", this.creator).put("err", this.error).put("sl", this.slot).put("pr", this.prompt);
        } catch (Exception unused) {
        }
        return jSONObject;
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }
}
