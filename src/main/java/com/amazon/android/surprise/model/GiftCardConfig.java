/*
 * Mutable gift card settings filled in by SurpriseConfig: an enabled flag, minimum and maximum
 * amounts in cents, an update marker and the list of card designs.
 */
package com.amazon.android.surprise.model;

import java.util.ArrayList;
import java.util.List;

public final class GiftCardConfig
{
  private List<GiftCard> cards = new ArrayList();
  private boolean enabled;
  private int maxCents;
  private int minCents;
  private String updated;

  public final void addCard(GiftCard paramGiftCard)
  {
    this.cards.add(paramGiftCard);
  }

  /**
   * Returns the live list that addCard appends to.
   */
  public final List<GiftCard> getCards()
  {
    return this.cards;
  }

  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public final void setMaxCents(int maxCents)
  {
    this.maxCents = maxCents;
  }

  public final void setMinCents(int minCents)
  {
    this.minCents = minCents;
  }

  public final void setUpdated(String updated)
  {
    this.updated = updated;
  }
}
