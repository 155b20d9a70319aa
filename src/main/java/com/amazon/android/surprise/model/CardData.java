/*
 * Holds the layout for one greeting card, plus the shared gift, picture and signature overlay
 * placements, built from a Cards bundle and one chosen card, from JSON, or from a Parcel. The
 * three per-page lookups resolve an overlay rectangle in a fixed order. The page's own rectangle
 * comes first. Next is the shared quick-gift rectangle when the card is flagged quick-gift. Last
 * is the page-bound layout entry, but only if it targets that page. The Parcel constructor and
 * writeToParcel must keep the same field order, with an int presence marker before each optional
 * field.
 */
package com.amazon.android.surprise.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.utility.RectDouble;

import org.json.JSONException;
import org.json.JSONObject;

public class CardData implements Parcelable {
	private String apiVersion;
	
	private CardMetaLayout2 gift;
	private CardMetaLayout2 pic;
	private CardMetaLayout2 sig;
	
	private RectDouble sigRect;
	private RectDouble giftRect;
	private RectDouble picRect;
	
	private CardMetaLayout card;
	
	/**
	 * Takes the shared overlay fields straight from the bundle's getters, so this instance holds
	 * the same objects as that Cards. card is the one layout the caller picked.
	 */
	public CardData(final Cards cards, final CardMetaLayout card) {
		this.apiVersion = cards.getApiVersion();
		this.gift = cards.getGift();
		this.pic = cards.getPic();
		this.sig = cards.getSig();
		this.giftRect = cards.getGiftRect();
		this.picRect = cards.getPicRect();
		this.sigRect = cards.getSigRect();
		this.card = card;
	}
	
	/**
	 * apiVersion and card are required, so a missing key throws JSONException. gift, pic, sig and
	 * the quick-gift rectangles stay null when their keys are absent.
	 */
	public CardData(final JSONObject item) throws JSONException {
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
		
		// The three rectangles sit in a nested quickGift object, and each is read only when its
		// own key exists. For example, a quickGift object holding only giftRect leaves picRect and
		// sigRect null.
		if(item.has("quickGift")) {
			if(item.getJSONObject("quickGift").has("giftRect")) {
				this.giftRect = JsonUtils.optRectDouble(item.getJSONObject("quickGift"), "giftRect");
			}
			
			if(item.getJSONObject("quickGift").has("picRect")) {
				this.picRect = JsonUtils.optRectDouble(item.getJSONObject("quickGift"), "picRect");
			}
			
			if(item.getJSONObject("quickGift").has("sigRect")) {
				this.sigRect = JsonUtils.optRectDouble(item.getJSONObject("quickGift"), "sigRect");
			}
		}
		
		final JSONObject cardItem = item.getJSONObject("card");
		this.card = new CardMetaLayout(cardItem);
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Each optional field is preceded by an int
	 * marker, 0 for absent and 1 for present, and the marker decides whether the nested
	 * constructor consumes any bytes.
	 */
	public CardData(final Parcel source) {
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
		
		// card has no marker and is always read last, so writeToParcel needs card to be non-null.
		this.card = new CardMetaLayout(source);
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
		
		this.card.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<CardData> CREATOR = new CardDataCreator();

	public final CardMetaLayout getCard() {
		return this.card;
	}

	/**
	 * Fills the profile's card image template: {id} becomes this card's id, {page_index} the given
	 * index and {type} the literal normal. For example, template {id}-{page_index}-{type} with id
	 * abc and index 2 yields abc-2-normal.
	 */
	public final String buildPageUrl(final int index) {
		return SurpriseCache.getInstance().getProfile().getCardImage().replace("{id}", this.card.getId()).replace("{page_index}", Integer.toString(index)).replace("{type}", "normal");
	};
	
	/**
	 * The page's own signature rectangle wins. If it has none, a quick-gift card uses the shared
	 * sigRect. Otherwise the sig entry is used only when its page equals index, else the result is
	 * null. For example, a quick-gift card with sigRect null and sig on page 1 gives sig's
	 * rectangle for index 1 and null for index 0. An index outside the pages list throws.
	 */
	public final RectDouble getSigRect(final int index) {
		RectDouble returnValue = this.card.getPages().get(index).getSigRect();
		
		if(returnValue == null) {
			if (this.card.getQuickGift() && this.sigRect != null) {
				returnValue = this.sigRect;
			} else if (this.sig != null && this.sig.getPage() == index) {
				returnValue = this.sig.getRect();
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Same precedence as getSigRect, using the page's gift rectangle, the shared giftRect and the
	 * gift entry.
	 */
	public final RectDouble getGiftRect(final int index) {
		RectDouble returnValue = this.card.getPages().get(index).getGiftRect();
		
		if(returnValue == null) {
			if (this.card.getQuickGift() && this.giftRect != null) {
				returnValue = this.giftRect;
			} else if (this.gift != null && this.gift.getPage() == index) {
				returnValue = this.gift.getRect();
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Same precedence as getSigRect, using the page's picture rectangle, the shared picRect and
	 * the pic entry.
	 */
	public final RectDouble getPicRect(final int index) {
		RectDouble returnValue = this.card.getPages().get(index).getPicRect();
		
		if(returnValue == null) {
			if (this.card.getQuickGift() && this.picRect != null) {
				returnValue = this.picRect;
			} else if(this.pic != null && this.pic.getPage() == index) {
				returnValue = this.pic.getRect();
			}
		}
		
		return returnValue;
	}
}
