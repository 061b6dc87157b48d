// Stand-in for the bundled crash-report SDK ("npth" collector): Event: a JSON object of report fields.
package com.ralnevan.insight.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    private final JSONObject json = new JSONObject();
    private Header header;

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public JSONObject toJson() {
        return json;
    }
}
