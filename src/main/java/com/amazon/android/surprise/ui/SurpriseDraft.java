/*
 * Thin wrapper that routes each personalisation slot to a setter of the wrapped Surprise, so slot
 * listeners never name the Surprise fields that are reused for media. Every setter overwrites the
 * earlier value and none checks its argument. The Surprise is the object given to the constructor,
 * so anyone else holding it sees these changes.
 */
package com.amazon.android.surprise.ui;

import com.amazon.android.surprise.model.Surprise;

/**
 * The surprise being personalised on CardCustomizationActivity, under the names its slot
 * listeners use. The media paths live in the Surprise fields SurpriseUploader reads: photo in
 * subtitle, video in footer, audio in headline, signature in tagline; the gift card ASIN is the
 * product id. The chosen gift card design's image URL has no Surprise field and stays here.
 */
final class SurpriseDraft {
    final Surprise surprise;
    /**
     * Written only through setGiftCardImageUrl, and null until a design is chosen.
     */
    String giftCardImageUrl;

    SurpriseDraft(Surprise surprise) {
        this.surprise = surprise;
    }

    final void setPhoto(String path) {
        surprise.setSubtitle(path);
    }

    final void setVideo(String path) {
        surprise.setFooter(path);
    }

    final void setAudio(String path) {
        surprise.setHeadline(path);
    }

    final void setSignature(String path) {
        surprise.setTagline(path);
    }

    final void setGiftCardAmount(double amount) {
        surprise.setGiftAmount(amount);
    }

    final void setGiftCardId(String asin) {
        surprise.setProductId(asin);
    }

    final void setGiftCardImageUrl(String url) {
        giftCardImageUrl = url;
    }
}
