/*
 * Attributes of a statistics event, kept as JSON; toString() gives the JSON text.
 */
package com.qq.e.comm.plugin.i0;

import org.json.JSONException;
import org.json.JSONObject;

public final class f {
    private final JSONObject json = new JSONObject();

    public void a(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
