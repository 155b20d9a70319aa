/*
 * Groups ContactPerson entries under a name and an id, both of which must be present in the JSON.
 * Contacts are appended afterwards with addContacts.
 */
package com.amazon.android.surprise.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactGroup
{
  private List<ContactPerson> contacts = new ArrayList();
  private String id;
  private String name;

  public ContactGroup(JSONObject paramJSONObject)
    throws JSONException
  {
    this.name = paramJSONObject.getString("name");
    this.id = paramJSONObject.getString("id");
  }

  /**
   * Each array element must be a JSON object. If one fails to parse, the contacts built from
   * earlier elements stay in the list.
   */
  public final void addContacts(JSONArray paramJSONArray)
    throws JSONException
  {
    for (int i = 0; i < paramJSONArray.length(); i++)
    {
      ContactPerson localContactPerson = new ContactPerson(paramJSONArray.getJSONObject(i));
      this.contacts.add(localContactPerson);
    }
  }

  /**
   * Returns the live list, so changes made by callers are seen by the group.
   */
  public final List<ContactPerson> getContacts()
  {
    return this.contacts;
  }

  public final String getId()
  {
    return this.id;
  }

  public final String getName()
  {
    return this.name;
  }
}
