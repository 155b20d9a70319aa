/*
 * Holds the occasion catalog: an update stamp, the API version and the list of occasions. It also
 * keeps the catalog id of the blank occasion, found while parsing. Each occasion is built with a
 * reference back to this object. Lookups work by catalog id or external type id, a filter selects
 * greeting-card or externally typed occasions, and URLs come from the profile's occasion image
 * template. equals and hashCode both derive from toString: the update stamp followed by each
 * occasion's text.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.android.surprise.cache.SurpriseCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryData implements Parcelable{
	
	private String updated;
	private String apiVersion;
	/**
	 * Set only during JSON parsing, when an occasion whose key is blank (any case) has greeting
	 * cards. If several match, the last one wins; if none match, it stays null.
	 */
	private String blankOccasionId;
	
	private ArrayList<CategoryData2> occasions = new ArrayList<CategoryData2>();
	
	public CategoryData(final JSONObject item) throws JSONException {
		this.apiVersion = item.getString("apiVersion");
		this.updated = item.getString("updated");
		
		final JSONArray occasions = item.getJSONArray("occasions");
		
		for(int i = 0; i < occasions.length(); i++) {
			final CategoryData2 occasion = new CategoryData2(this, occasions.getJSONObject(i));
			this.occasions.add(occasion);
			
			if(occasion.getKey().equalsIgnoreCase("blank") && occasion.hasGreetingCards) {
				this.blankOccasionId = occasion.getCatalogId();
			}
		}
	}

	/**
	 * Restores blankOccasionId as stored instead of recomputing it, reading fields in the order
	 * writeToParcel wrote them.
	 */
	public CategoryData(final Parcel source) {
		this.apiVersion = source.readString();
		this.updated = source.readString();
		this.blankOccasionId = source.readString();
		
		final int size = source.readInt();
		for(int i = 0; i < size; i++) {
			this.occasions.add(new CategoryData2(this, source));
		}
	}
	
	/**
	 * Replaces every {key} in the occasion image template with the occasion's key. For example,
	 * template occ_{key} with key birthday gives occ_birthday.
	 */
	public static String buildOccasionUrl(final CategoryData2 categoryData2) {
		final String timeline = SurpriseCache.getInstance().getProfile().getOccasionImage();
		
		return timeline.replace("{key}", categoryData2.getKey());
	}
	
	/**
	 * Same substitution as buildOccasionUrl, but for a raw key string.
	 */
	public static String buildUrlForKey(final String key) {
		final String timeline = SurpriseCache.getInstance().getProfile().getOccasionImage();
		
		return timeline.replace("{key}", key);
	}

	/**
	 * Matches the catalog id, ignoring case, and returns the first match or null.
	 */
	public final CategoryData2 findOccasionByName(final String name) {
		for(final CategoryData2 categoryData : this.occasions) {
			if(categoryData.getCatalogId().equalsIgnoreCase(name)) {
				return categoryData;
			}
		}
		
		return null;
	}
	
	public final String getBlankOccasionId() {
		return this.blankOccasionId;
	}
	
	/**
	 * true keeps occasions flagged with greeting cards, and false keeps those with a non-empty
	 * external type id. Either way it returns a new list in the original order, which may be
	 * empty.
	 */
	public final ArrayList<CategoryData2> filterOccasions(final boolean onlyGreetingCards) {
		final ArrayList<CategoryData2> returnValue;
		
		if(onlyGreetingCards) {
			returnValue = new ArrayList<CategoryData2>();
			
			for(final CategoryData2 categoryData : this.occasions) {
				if(categoryData.hasGreetingCards) {
					returnValue.add(categoryData);
				}
			}
		} else {
			returnValue = new ArrayList<CategoryData2>();
			
			for(final CategoryData2 categoryData : this.occasions) {
				if(categoryData.getExternalTypeId() != null && categoryData.getExternalTypeId().length() > 0) {
					returnValue.add(categoryData);
				}
			}
		}
		
		return returnValue;
	}

	/**
	 * Matches the external type id ignoring case, and returns the first match or null.
	 */
	public final CategoryData2 findOccasionById(final String externalCategoryId) {
		for(final CategoryData2 categoryData : this.occasions) {
			if(categoryData.getExternalTypeId().equalsIgnoreCase(externalCategoryId)) {
				return categoryData;
			}
		}
		
		return null;
	}
	
	public final ArrayList<CategoryData2> getOccasions() {
		return this.occasions;
	}
	
	/**
	 * Same search as findOccasionById, but returns the match's catalog id, or null.
	 */
	public final String getOccasionNameById(final String externalCategoryId) {
		for(final CategoryData2 categoryData : this.occasions) {
			if(categoryData.getExternalTypeId().equalsIgnoreCase(externalCategoryId)) {
				return categoryData.getCatalogId();
			}
		}
		
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(this.apiVersion);
		dest.writeString(this.updated);
		dest.writeString(this.blankOccasionId);
		
		dest.writeInt(this.occasions.size());
		for(final CategoryData2 categoryData : this.occasions) {
			// Each occasion writes itself without flags. The Parcel constructor rebuilds them in
			// the same order, with this catalog as parent.
			categoryData.writeToParcel(dest);
		}
	}

	public static final Parcelable.Creator<CategoryData> CREATOR = new CategoryDataCreator();
	
	@Override
	public boolean equals(final Object o) {
		// Two catalogs are equal when their toString texts match, meaning the same update stamp
		// and occasion strings in the same order.
		return this == o || (o instanceof CategoryData && this.toString().equals(o.toString()));
	}
	
	@Override
	public int hashCode() {
		// Built from toString like equals, so equal catalogs get equal hashes.
		return this.toString().hashCode() * 2027;
	}
	
	@Override
	public String toString() {
		// For example, stamp U with occasions A and B yields U, newline, A, newline, B.
		final StringBuilder builder = new StringBuilder();
		
		builder.append(this.updated);
		
		for(final CategoryData2 categoryData : this.occasions) {
			builder.append("\n");
			builder.append(categoryData.toString());
		}
		
		return builder.toString();
	}
}
