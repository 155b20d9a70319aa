// Stand-in for an internal of the maker's ads/registration SDK: JSON put that ignores JSONException.
package com.amazon.device.a;

import org.json.JSONException;
import org.json.JSONObject;

final class aa {
    private aa() {
    }

    static void a(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            ab.b("Could not add " + key + " to JSON");
        }
    }
}
