/*
 * Describes one card: its id, quick-gift flag, colors, catalog ids and ordered page layouts. It is
 * built from JSON or a Parcel and written back to a Parcel in the same order the Parcel
 * constructor reads. equals and toString use the id alone, while hashCode combines the id with
 * every page's hash.
 */
package com.amazon.android.surprise.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.android.surprise.utility.SurpriseLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardMetaLayout implements Parcelable {
	/**
	 * Holds ARGB ints as returned by Color.parseColor. Entries that fail to parse are dropped, so
	 * this list can be shorter than the JSON array.
	 */
	private List<Integer> colors = new ArrayList<Integer>();

	private List<String> catalogIds = new ArrayList<String>();
	private List<PageMetaLayout> pages = new ArrayList<PageMetaLayout>();
	
	private String id;
	private boolean quickGift;
	
	public CardMetaLayout(final JSONObject item) throws JSONException {
		this.id = item.getString("id");
		this.quickGift = JsonUtils.optBoolean(item, "quickGift");
		
		// colors, catalogIDs and pages are required arrays, and a missing one throws
		// JSONException.
		final JSONArray colorArray = item.getJSONArray("colors");
		for(int i = 0; i < colorArray.length(); i++) {
			final String colorAsHexString = colorArray.getString(i);
			
			// Each entry is a hex string without the leading hash; for example, FF0000 becomes
			// #FF0000 and parses to opaque red. A bad value is logged and skipped instead of
			// failing the whole card.
			try {
				this.colors.add(Color.parseColor("#" + colorAsHexString));
			} catch(final Exception e) {
				SurpriseLogger.logError(e); // Couldn't parse color
			}
		}
		
		final JSONArray catalogIDs = item.getJSONArray("catalogIDs");
		for(int i = 0; i < catalogIDs.length(); i++) {
			this.catalogIds.add(catalogIDs.getString(i));
		}
		
		final JSONArray pages = item.getJSONArray("pages");
		
		for(int i = 0; i < pages.length(); i++) {
			final JSONObject page = pages.getJSONObject(i);
			this.pages.add(new PageMetaLayout(page));
		}
	}

	/**
	 * Mirrors writeToParcel. It reads the id and the quick-gift byte, then three lists, each
	 * prefixed by its size.
	 */
	public CardMetaLayout(final Parcel source) {
		this.id = source.readString();
		this.quickGift = source.readByte() != 0;
		
		int size = source.readInt();
		
		for(int i = 0; i < size; i++) {
			this.colors.add(source.readInt());
		}
		
		size = source.readInt();
		
		for(int i = 0; i < size; i++) {
			this.catalogIds.add(source.readString());
		}
		
		size = source.readInt();
		
		for(int i = 0; i < size; i++) {
			this.pages.add(new PageMetaLayout(source));
		}
	}
	
	public final String getId() {
		return this.id;
	}
	
	public final List<PageMetaLayout> getPages() {
		return this.pages;
	}
	
	public final List<String> getCatalogIds() {
		return catalogIds;
	}
	
	/**
	 * Returns the empty string, not null, when there are no catalog ids.
	 */
	public final String getFirstCatalogId(){
		String ret = "";
		if (catalogIds != null && catalogIds.size() > 0){
			ret = catalogIds.get(0);
		}
		return ret;
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(this.id);
		dest.writeByte((byte) (this.quickGift ? 1 : 0));
		
		dest.writeInt(this.colors.size());
		for(final Integer color : this.colors) {
			dest.writeInt(color);
		}
		
		dest.writeInt(this.catalogIds.size());
		for(final String catalogId : this.catalogIds) {
			dest.writeString(catalogId);
		}
		
		dest.writeInt(this.pages.size());
		for(final PageMetaLayout page : this.pages) {
			page.writeToParcel(dest, flags);
		}
	}

	public static final Parcelable.Creator<CardMetaLayout> CREATOR = new CardMetaLayoutCreator();

	public final List<Integer> getColors() {
		return colors;
	}
	
	@Override
	public boolean equals(final Object o) {
		// Since toString returns the id, two layouts are equal when their ids are equal, whatever
		// their pages.
		return this == o || (o instanceof CardMetaLayout && this.toString().equals(o.toString()));
	}

	public final boolean getQuickGift() {
		return quickGift;
	}
	
	/**
	 * Starts from the id hash plus 2017. For each page in order, it multiplies by 2017 and adds
	 * the page hash, letting int overflow wrap. For example, id hash h and a single page hash p
	 * give (h + 2017) * 2017 + p.
	 */
	@Override
	public int hashCode() {
		int returnValue = this.id.hashCode() + 2017;
		
		for(final PageMetaLayout page : this.pages) {
			returnValue *= 2017;
			returnValue += page.hashCode();
		}
		
		return returnValue;
	}
	
	@Override
	public String toString() {
		return this.id;
	}
}
