/*
 * Holds a page number and an optional RectDouble, built either from JSON or from a Parcel and
 * written back with writeToParcel. The Parcel form stores the page, then a 1/0 flag for whether
 * rect exists, then the rect itself. The Parcel constructor must read in that same order.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;

import com.amazon.android.surprise.utility.RectDouble;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardMetaLayout2
{
  private int page;
  private RectDouble rect;

  public CardMetaLayout2(Parcel paramParcel)
  {
    this.page = paramParcel.readInt();
    if (paramParcel.readInt() != 0) {
      this.rect = new RectDouble(paramParcel);
    }
  }

  public CardMetaLayout2(JSONObject paramJSONObject)
    throws JSONException
  {
    this.page = paramJSONObject.getInt("page");
    // A missing "rect" key leaves rect null.
    this.rect = JsonUtils.optRectDouble(paramJSONObject, "rect");
  }

  public final int getPage()
  {
    return this.page;
  }

  public final RectDouble getRect()
  {
    return this.rect;
  }

  public final void writeToParcel(Parcel paramParcel, int flags)
  {
    paramParcel.writeInt(this.page);
    paramParcel.writeInt(this.rect != null ? 1 : 0);
    if (this.rect != null) {
      this.rect.writeToParcel(paramParcel, flags);
    }
  }
}
