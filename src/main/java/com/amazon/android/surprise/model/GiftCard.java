package com.amazon.android.surprise.model;

/**
 * Mutable holder for one gift card design's asin, design id, image URL, merchant id and name.
 * SurpriseConfig fills it field by field from each entry of the giftCards "cards" array.
 */
public final class GiftCard
{
  /**
   * Every field stays null until its setter is called.
   */
  private String asin;
  private String designId;
  private String imageUrl;
  private String merchantId;
  private String name;

  public final String getAsin()
  {
    return this.asin;
  }

  public final String getDesignId()
  {
    return this.designId;
  }

  public final String getImageUrl()
  {
    return this.imageUrl;
  }

  public final String getMerchantId()
  {
    return this.merchantId;
  }

  public final void setAsin(String asin)
  {
    this.asin = asin;
  }

  public final void setDesignId(String designId)
  {
    this.designId = designId;
  }

  public final void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public final void setMerchantId(String merchantId)
  {
    this.merchantId = merchantId;
  }

  public final void setName(String name)
  {
    this.name = name;
  }
}
