package com.amazon.android.surprise.model;

/**
 * One entry from the config's giftCards "cards" array. SurpriseConfig reads every field from a
 * required key.
 */
public final class GiftCard
{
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

  public final void setAsin(String paramString)
  {
    this.asin = paramString;
  }

  public final void setDesignId(String paramString)
  {
    this.designId = paramString;
  }

  public final void setImageUrl(String paramString)
  {
    this.imageUrl = paramString;
  }

  public final void setMerchantId(String paramString)
  {
    this.merchantId = paramString;
  }

  public final void setName(String paramString)
  {
    this.name = paramString;
  }
}
