/*
 * Reads a contact's name, picture and source from JSON. A missing name becomes an empty string,
 * while a missing picture or source throws JSONException.
 */
package com.amazon.android.surprise.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContactPerson
{
  private String name;
  private String picture;
  private String source;

  public ContactPerson(JSONObject paramJSONObject)
    throws JSONException
  {
    this.name = JsonUtils.optString(paramJSONObject, "name");
    this.picture = paramJSONObject.getString("picture");
    this.source = paramJSONObject.getString("source");
  }

  public final String getPicture()
  {
    return this.picture;
  }

  public final String getSource()
  {
    return this.source;
  }
}
