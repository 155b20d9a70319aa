/*
 * Serializes CompositeContact objects into a JSON object of the form {"contacts": [...]}, using
 * each contact's own toJson.
 */
package com.amazon.android.surprise.model;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactsJsonWriter
{
  /**
   * Wraps the single contact in a one-element array, so single and batch payloads share the same
   * shape.
   */
  public static JSONObject contactToJson(CompositeContact paramCompositeContact)
    throws JSONException
  {
    JSONArray localJSONArray = new JSONArray();
    localJSONArray.put(paramCompositeContact.toJson());
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("contacts", localJSONArray);
    return localJSONObject;
  }

  /**
   * Keeps list order. An empty list yields {"contacts": []}.
   */
  public static JSONObject contactsToJson(List<CompositeContact> paramList)
    throws JSONException
  {
    JSONArray localJSONArray = new JSONArray();
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      CompositeContact localCompositeContact = (CompositeContact)localIterator.next();
      localJSONArray.put(localCompositeContact.toJson());
    }
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("contacts", localJSONArray);
    return localJSONObject;
  }
}
