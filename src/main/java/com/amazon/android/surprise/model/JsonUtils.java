/*
 * Optional-field helpers over org.json, each of which checks has(key) first. A default is returned
 * only when the key is absent. A key that is present but holds a value of the wrong type still
 * throws JSONException from the underlying get call, so these helpers relax presence, not type.
 */
package com.amazon.android.surprise.model;

import com.amazon.android.surprise.utility.RectDouble;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils
{
  public static double optDouble(JSONObject paramJSONObject, String key, double defaultValue)
    throws JSONException
  {
    if (paramJSONObject.has(key))
      defaultValue = paramJSONObject.getDouble(key);
    return defaultValue;
  }

  public static int optInt(JSONObject paramJSONObject, String key, int defaultValue)
    throws JSONException
  {
    if (paramJSONObject.has(key))
      defaultValue = paramJSONObject.getInt(key);
    return defaultValue;
  }

  public static int optIntOrZero(JSONObject paramJSONObject, String key)
    throws JSONException
  {
    if (paramJSONObject.has(key))
      return paramJSONObject.getInt(key);
    return 0;
  }

  /**
   * Reads a JSON array of at least four numbers and passes elements 0 to 3, in order, to
   * RectDouble. Returns null when the key is absent, and throws when the array is shorter or not
   * numeric.
   */
  public static RectDouble optRectDouble(JSONObject paramJSONObject, String key)
    throws JSONException
  {
    RectDouble localRectDouble = null;
    if (paramJSONObject.has(key))
    {
      JSONArray localJSONArray = paramJSONObject.getJSONArray(key);
      localRectDouble = new RectDouble(Double.valueOf(localJSONArray.getDouble(0)), Double.valueOf(localJSONArray.getDouble(1)), Double.valueOf(localJSONArray.getDouble(2)), Double.valueOf(localJSONArray.getDouble(3)));
    }
    return localRectDouble;
  }

  /**
   * Returns "" rather than null for an absent key.
   */
  public static String optString(JSONObject paramJSONObject, String key)
    throws JSONException
  {
    if (paramJSONObject.has(key))
      return paramJSONObject.getString(key);
    return "";
  }

  public static String optStringOr(JSONObject paramJSONObject, String key, String defaultValue)
    throws JSONException
  {
    if (paramJSONObject.has(key))
      defaultValue = paramJSONObject.getString(key);
    return defaultValue;
  }

  public static boolean optBoolean(JSONObject paramJSONObject, String key)
    throws JSONException
  {
    if (paramJSONObject.has(key))
      return paramJSONObject.getBoolean(key);
    return false;
  }
}
