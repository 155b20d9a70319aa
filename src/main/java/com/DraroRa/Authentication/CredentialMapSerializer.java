/*
 * Converts a two-level credential map (outer key to inner name/value map) to a JSON object string
 * and back using json-simple. A null or empty map serializes to null, and null text deserializes
 * to null.
 */
package com.DraroRa.Authentication;

import com.DraroRa.Identity.Common.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Utility class to serialize and deserialize the credential map to JSON
 */
final public class CredentialMapSerializer {
    private CredentialMapSerializer() {
    }

    @SuppressWarnings("unchecked")
    public static String toJSONString(Map<String, Map<String, String>> map) {
        String json = null;
        // Null and empty maps both give null rather than "{}", so passing the result to toMap
        // yields null, not an empty map.
        if ((map == null) || (map.size() == 0)) {
            // Empty credentials are not serialized.
            return null;
        }
        JSONObject obj = new JSONObject();
        obj.putAll(map);
        json = obj.toString();

        return json;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Map<String, String>> toMap(String json) {
        if(json == null){
            return null;
        }
        // Created before parsing so that a ParseException still returns an empty map instead of
        // null.
        Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
        try {
            JSONParser parser = new JSONParser();
            JSONObject obj = (JSONObject) parser.parse(json);
            for (Object o : obj.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                // Each nested JSON object is copied into a new HashMap of strings.
                Map<String, String> value = new HashMap<String, String>(((Map<String, String>) entry.getValue()));
                map.put((String) entry.getKey(), value);
            }
        } catch (ParseException e) {
            Log.warn("CredentialMapSerializer.toMap failed - ignoring the credentials received: %s", e);
        }
        return map;
    }
}
