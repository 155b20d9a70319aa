/*
 * Parses a whole card catalog response into several parts: shared gift, picture and signature
 * layout entries, quick-gift overlay rectangles, and every card layout. The card layouts are split
 * into regular and quick-gift lists by each card's flag. CardData copies the shared fields from
 * here once a single card is chosen. writeToParcel puts optional fields behind 0/1 markers and
 * each card list behind its size, and the Parcel constructor reads them back in that order.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.utility.RectDouble;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cards implements Parcelable {
	private String apiVersion;
	
	private CardMetaLayout2 gift;
	private CardMetaLayout2 pic;
	private CardMetaLayout2 sig;
	
	/**
	 * Every parsed card lands in exactly one of these two lists, chosen by its quickGift flag, and
	 * keeps its JSON order within that list.
	 */
	private ArrayList<CardMetaLayout> cards = new ArrayList<CardMetaLayout>();
	private ArrayList<CardMetaLayout> quickGiftCards = new ArrayList<CardMetaLayout>();
	
	private RectDouble sigRect;
	private RectDouble giftRect;
	private RectDouble picRect;
	
	/**
	 * apiVersion and cards are required. A missing key throws JSONException, as does any card
	 * entry that CardMetaLayout cannot parse.
	 */
	public Cards(final JSONObject item) throws JSONException {
		this.apiVersion = item.getString("apiVersion");
		
		if(item.has("gift")) {
			this.gift = new CardMetaLayout2(item.getJSONObject("gift"));
		}
		
		if(item.has("pic")) {
			this.pic = new CardMetaLayout2(item.getJSONObject("pic"));
		}
		
		if(item.has("sig")) {
			this.sig = new CardMetaLayout2(item.getJSONObject("sig"));
		}
		
		// Unlike gift, pic and sig, these rectangles sit in a nested quickGift object, and each is
		// read only when its own key exists.
		if(item.has("quickGift")) {
			final JSONObject quickGift = item.getJSONObject("quickGift");
			
			if(quickGift.has("giftRect")) {
				this.giftRect = JsonUtils.optRectDouble(quickGift, "giftRect");
			}
			
			if(quickGift.has("picRect")) {
				this.picRect = JsonUtils.optRectDouble(quickGift, "picRect");
			}
			
			if(quickGift.has("sigRect")) {
				this.sigRect = JsonUtils.optRectDouble(quickGift, "sigRect");
			}
		}
		
		final JSONArray cards = item.getJSONArray("cards");
		
		for(int i = 0; i < cards.length(); i++) {
			final JSONObject card = cards.getJSONObject(i);
			final CardMetaLayout layout = new CardMetaLayout(card);
			
			if(layout.getQuickGift()) {
				this.quickGiftCards.add(layout);
			} else {
				this.cards.add(layout);
			}
		}
	}

	/**
	 * Field order must match writeToParcel exactly. The regular cards come before the quick-gift
	 * cards, and each list is read using its size prefix.
	 */
	public Cards(final Parcel source) {
		this.apiVersion = source.readString();
		
		if(source.readInt() != 0) {
			this.gift = new CardMetaLayout2(source);
		}
		
		if(source.readInt() != 0) {
			this.pic = new CardMetaLayout2(source);
		}
		
		if(source.readInt() != 0) {
			this.sig = new CardMetaLayout2(source);
		}
		
		if(source.readInt() > 0) {
			this.giftRect = new RectDouble(source);
		}
		
		if(source.readInt() > 0) {
			this.picRect = new RectDouble(source);
		}
		
		if(source.readInt() > 0) {
			this.sigRect = new RectDouble(source);
		}
		
		int size = source.readInt();
		
		for(int i = 0; i < size; i++) {
			this.cards.add(new CardMetaLayout(source));
		}
		
		size = source.readInt();
		
		for(int i = 0; i < size; i++) {
			this.quickGiftCards.add(new CardMetaLayout(source));
		}
	}
	
	/**
	 * Returns the empty string when index is greater than the page count; otherwise it fills the
	 * template the same way as CardData.buildPageUrl. With 3 pages, indexes 0 through 3 produce a
	 * URL and 4 or more return the empty string.
	 */
	public static String buildPageUrl(final CardMetaLayout card, final int index) {
		final String history = SurpriseCache.getInstance().getProfile().getCardImage();
		
		if(index > card.getPages().size()) {
			return "";
		}
		
		return history
			.replace("{id}", card.getId())
			.replace("{page_index}", Integer.toString(index)).replace("{type}", "normal");
	}
	
	/**
	 * Returns the live list, so changes made by callers affect this object and what it later
	 * parcels.
	 */
	public final ArrayList<CardMetaLayout> getCards() {
		return this.cards;
	}
	
	public final ArrayList<CardMetaLayout> getQuickGiftCards() {
		return this.quickGiftCards;
	}
	
	public final CardMetaLayout2 getGift() {
		return this.gift;
	}
	
	public final CardMetaLayout2 getPic() {
		return this.pic;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(this.apiVersion);
		
		dest.writeInt(this.gift == null ? 0 : 1);
		if(this.gift != null) {
			this.gift.writeToParcel(dest, flags);
		}
		
		dest.writeInt(this.pic == null ? 0 : 1);
		if(this.pic != null) {
			this.pic.writeToParcel(dest, flags);
		}
		
		dest.writeInt(this.sig == null ? 0 : 1);
		if(this.sig != null) {
			this.sig.writeToParcel(dest, flags);
		}
		
		dest.writeInt(this.giftRect == null ? 0 : 1);
		if(this.giftRect != null) {
			this.giftRect.writeToParcel(dest, flags);
		}
		
		dest.writeInt(this.picRect == null ? 0 : 1);
		if(this.picRect != null) {
			this.picRect.writeToParcel(dest, flags);
		}
		
		dest.writeInt(this.sigRect == null ? 0 : 1);
		if(this.sigRect != null) {
			this.sigRect.writeToParcel(dest, flags);
		}
		
		// Each size is written before its list so the Parcel constructor knows how many layouts to
		// read.
		dest.writeInt(this.cards.size());
		
		for(final CardMetaLayout layout : this.cards) {
			layout.writeToParcel(dest, flags);
		}
		
		dest.writeInt(this.quickGiftCards.size());
		
		for(final CardMetaLayout layout : this.quickGiftCards) {
			layout.writeToParcel(dest, flags);
		}
	}

	public static final Parcelable.Creator<Cards> CREATOR = new CardsCreator();

	public final CardMetaLayout2 getSig() {
		return this.sig;
	}

	public final RectDouble getSigRect() {
		return this.sigRect;
	}

	public final RectDouble getGiftRect() {
		return this.giftRect;
	}

	public final RectDouble getPicRect() {
		return this.picRect;
	}

	public final String getApiVersion() {
		return this.apiVersion;
	}
}
