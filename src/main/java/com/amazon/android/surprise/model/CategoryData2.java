/*
 * Builds one category entry either from a JSON object or from a Parcel, keeping the owning
 * CategoryData passed in. The JSON path fills defaults for absent keys, rewrites a year-month-day
 * label as display text and derives isOther from catalogId. The Parcel path reads fields back in
 * exactly the order writeToParcel writes them. Any change to the field list must be made in
 * writeToParcel and the Parcel constructor together, or later fields are read from the wrong
 * slots.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;

import com.amazon.android.surprise.utility.SurpriseLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryData2
{
  final CategoryData category;
  private String bgColor;
  private String catalogId;
  private String externalTypeId;
  boolean hasGreetingCards;
  private boolean isOther;
  private String key;
  private String label;
  private ArrayList<String> occasionDates;
  private String title;

  CategoryData2(CategoryData paramCategoryData, JSONObject paramJSONObject)
    throws JSONException
  {
    this.category = paramCategoryData;
    // Starts empty, so a missing "occasionDate" key leaves an empty list rather than null.
    this.occasionDates = new ArrayList();
    this.catalogId = JsonUtils.optString(paramJSONObject, "catalogId");
    this.title = JsonUtils.optString(paramJSONObject, "title");
    if (paramJSONObject.has("occasionDate"))
    {
      JSONArray localJSONArray = paramJSONObject.getJSONArray("occasionDate");
      for (int i = 0; i < localJSONArray.length(); i++)
        this.occasionDates.add(localJSONArray.getString(i));
    }
    this.label = JsonUtils.optString(paramJSONObject, "label");
    // optString yields "" for an absent key, so this branch also runs for missing labels: "" then
    // fails to parse, the error is logged and label stays "". Only the literal text "null" is
    // cleared directly.
    if ((this.label != null) && (!this.label.equalsIgnoreCase("null")))
    {
      // Reformat the ISO date label for display
      try
      {
        // A label in year-month-day form becomes abbreviated month, day, then year. Locale.US
        // keeps month names in English whatever the device locale. On a parse failure the original
        // label text is kept.
        Date localDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(this.label);
        SimpleDateFormat localDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        this.label = localDateFormat.format(localDate);
      }
      catch (Exception localException)
      {
        SurpriseLogger.logError(localException);
      }
    }
    else
    {
      this.label = "";
    }
    this.key = JsonUtils.optString(paramJSONObject, "key");
    this.bgColor = JsonUtils.optString(paramJSONObject, "bgcolor");
    this.hasGreetingCards = JsonUtils.optBoolean(paramJSONObject, "hasGreetingCards");
    // The check ignores case, so "other" or "OTHER" both set isOther.
    if ((this.catalogId != null) && (this.catalogId.equalsIgnoreCase("other")))
      this.isOther = true;
    else
      this.isOther = false;
    this.externalTypeId = JsonUtils.optString(paramJSONObject, "externalTypeId");
  }

  CategoryData2(CategoryData paramCategoryData, Parcel paramParcel)
  {
    this.category = paramCategoryData;
    this.occasionDates = new ArrayList();
    this.catalogId = paramParcel.readString();
    this.title = paramParcel.readString();
    // The count prefix written by writeToParcel tells how many date strings follow.
    int dateCount = paramParcel.readInt();
    for (int j = 0; j < dateCount; j++)
      this.occasionDates.add(paramParcel.readString());
    this.label = paramParcel.readString();
    this.key = paramParcel.readString();
    this.bgColor = paramParcel.readString();
    // Booleans travel as ints, 1 for true and 0 for false.
    this.hasGreetingCards = paramParcel.readInt() != 0;
    this.isOther = paramParcel.readInt() != 0;
    this.externalTypeId = paramParcel.readString();
  }

  public final String getBgColor()
  {
    return this.bgColor;
  }

  public final String getCatalogId()
  {
    return this.catalogId;
  }

  public final String getExternalTypeId()
  {
    return this.externalTypeId;
  }

  public final String getKey()
  {
    return this.key;
  }

  public final String getLabel()
  {
    return this.label;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final boolean isOtherOccasion()
  {
    return this.isOther;
  }

  public final void writeToParcel(Parcel paramParcel)
  {
    paramParcel.writeString(this.catalogId);
    paramParcel.writeString(this.title);
    // Writes the list size before its elements so the Parcel constructor knows how many strings to
    // read.
    paramParcel.writeInt(this.occasionDates.size());
    for (String date : this.occasionDates)
      paramParcel.writeString(date);
    paramParcel.writeString(this.label);
    paramParcel.writeString(this.key);
    paramParcel.writeString(this.bgColor);
    paramParcel.writeInt(this.hasGreetingCards ? 1 : 0);
    paramParcel.writeInt(this.isOther ? 1 : 0);
    paramParcel.writeString(this.externalTypeId);
  }

  @Override
  public final String toString()
  {
    return "[" + this.catalogId + "] " + this.title;
  }
}
