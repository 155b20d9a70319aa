package com.amazon.android.surprise.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift card settings with limits in cents. SurpriseConfig sets a missing min or max to 0.
 */
public final class GiftCardConfig
{
  private List<GiftCard> cards = new ArrayList();
  private boolean enabled;
  private int maxCents;
  private int minCents;
  private String updated;

  /**
   * Cards keep the order of the config array.
   */
  public final void addCard(GiftCard paramGiftCard)
  {
    this.cards.add(paramGiftCard);
  }

  public final List<GiftCard> getCards()
  {
    return this.cards;
  }

  public final void setEnabled(boolean paramBoolean)
  {
    this.enabled = paramBoolean;
  }

  public final void setMaxCents(int paramInt)
  {
    this.maxCents = paramInt;
  }

  public final void setMinCents(int paramInt)
  {
    this.minCents = paramInt;
  }

  public final void setUpdated(String paramString)
  {
    this.updated = paramString;
  }
}
