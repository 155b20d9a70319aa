package com.amazon.android.surprise.model;

import com.amazon.android.surprise.utility.RectDouble;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lenient lookups: an absent key gives a default. A present key with the wrong type still throws
 * JSONException.
 */
public final class JsonUtils
{
  public static double optDouble(JSONObject paramJSONObject, String paramString, double paramDouble)
    throws JSONException
  {
    if (paramJSONObject.has(paramString))
      paramDouble = paramJSONObject.getDouble(paramString);
    return paramDouble;
  }

  public static int optInt(JSONObject paramJSONObject, String paramString, int paramInt)
    throws JSONException
  {
    if (paramJSONObject.has(paramString))
      paramInt = paramJSONObject.getInt(paramString);
    return paramInt;
  }

  public static int optIntOrZero(JSONObject paramJSONObject, String paramString)
    throws JSONException
  {
    if (paramJSONObject.has(paramString))
      return paramJSONObject.getInt(paramString);
    return 0;
  }

  /**
   * Expects an array of at least four numbers, passed in order to RectDouble. Returns null when
   * the key is absent.
   */
  public static RectDouble optRectDouble(JSONObject paramJSONObject, String paramString)
    throws JSONException
  {
    RectDouble localRectDouble = null;
    if (paramJSONObject.has(paramString))
    {
      JSONArray localJSONArray = paramJSONObject.getJSONArray(paramString);
      localRectDouble = new RectDouble(Double.valueOf(localJSONArray.getDouble(0)), Double.valueOf(localJSONArray.getDouble(1)), Double.valueOf(localJSONArray.getDouble(2)), Double.valueOf(localJSONArray.getDouble(3)));
    }
    return localRectDouble;
  }

  /**
   * An absent key gives "", never null. A JSON null value comes back as the text "null".
   */
  public static String optString(JSONObject paramJSONObject, String paramString)
    throws JSONException
  {
    if (paramJSONObject.has(paramString))
      return paramJSONObject.getString(paramString);
    return "";
  }

  public static String optStringOr(JSONObject paramJSONObject, String paramString1, String paramString2)
    throws JSONException
  {
    if (paramJSONObject.has(paramString1))
      paramString2 = paramJSONObject.getString(paramString1);
    return paramString2;
  }

  public static boolean optBoolean(JSONObject paramJSONObject, String paramString)
    throws JSONException
  {
    if (paramJSONObject.has(paramString))
      return paramJSONObject.getBoolean(paramString);
    return false;
  }
}
