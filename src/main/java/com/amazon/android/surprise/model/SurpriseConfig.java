/*
 * Parses the "config" object of a JSON response into typed settings: image size limits, image and
 * notification strings, popular occasions, reveal options, relationship types, gift card settings
 * and reminder offsets. Most keys are read with getString, getJSONObject or getJSONArray, so any
 * missing one throws JSONException and aborts the whole constructor. Relationship and reminder
 * entries are instead parsed one by one inside try blocks, so a malformed entry is dropped and the
 * rest survive. Getters hand out the internal collections directly. equals and hashCode both
 * derive from the toString summary.
 */
package com.amazon.android.surprise.model;

import com.amazon.android.surprise.BaseApplication;

import com.dallaza.font.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SurpriseConfig
{
  private String cardImage;
  private String catalogUpdated;
  private int defaultReminderOffset;
  private String defaultReminderTitle;
  private Map<String, String> femaleRelationshipTypes = new HashMap();
  private GiftCardConfig giftCards;
  private String genericProfileImage;
  private String localNotificationTime;
  private int maxPhotoSide;
  private int maxSignatureSide;
  private Map<String, String> maleRelationshipTypes = new HashMap();
  private String occasionIcon;
  private String occasionImage;
  private List<SurpriseOption> options = new ArrayList();
  private List<String> popularOccasions = new ArrayList();
  private Map<String, Integer> reminderOffsetsByTitle = new HashMap();
  private List<String> reminderTitles = new ArrayList();
  private Map<Integer, String> reminderTitlesByOffset = new HashMap();
  private List<String> supportedNotificationTypes = new ArrayList();
  private boolean thirdPartyGiftCardsEnabled;
  private String version;

  public SurpriseConfig(JSONObject paramJSONObject)
    throws JSONException
  {
    // The input must wrap its settings in a top-level "config" object; everything below reads from
    // it.
    JSONObject config = paramJSONObject.getJSONObject("config");
    // Both side limits default to 640 when absent. A present value that is not an integer still
    // throws.
    this.maxSignatureSide = JsonUtils.optInt(config, "maxSignatureSide", 640);
    this.maxPhotoSide = JsonUtils.optInt(config, "maxPhotoSide", 640);
    this.catalogUpdated = config.getString("catalogUpdated");
    this.occasionImage = config.getString("occasionImage");
    this.occasionIcon = config.getString("occasionIcon");
    this.cardImage = config.getString("cardImage");
    this.genericProfileImage = config.getString("genericProfileImage");
    JSONArray notificationTypes = config.getJSONArray("supportedNotificationTypes");
    for (int i = 0; i < notificationTypes.length(); i++)
      this.supportedNotificationTypes.add(notificationTypes.getString(i));
    this.localNotificationTime = config.getString("localNotificationTime");
    this.thirdPartyGiftCardsEnabled = JsonUtils.optBoolean(config, "thirdpartyGCsEnabled");
    JSONArray popular = config.getJSONArray("popularOccasions");
    for (int j = 0; j < popular.length(); j++)
      this.popularOccasions.add(popular.getString(j));
    JSONObject reveal = config.getJSONObject("reveal");
    String revealImageUrl = reveal.getString("imageUrl");
    JSONArray revealOptions = reveal.getJSONArray("options");
    for (int k = 0; k < revealOptions.length(); k++)
    {
      SurpriseOption localSurpriseOption = new SurpriseOption();
      JSONObject optionJson = revealOptions.getJSONObject(k);
      localSurpriseOption.setId(optionJson.getString("id"));
      localSurpriseOption.setTitle(optionJson.getString("title"));
      String previewUrl = optionJson.getString("previewUrl");
      // Placeholders are filled in for each option. With revealImageUrl
      // "img/{revealId}/{tabletOrPhone}" and option id "r1" on a phone-sized screen, the image URL
      // becomes "img/r1/phone", and previewUrl "p_{small_medium_large}" becomes "p_medium". On a
      // large screen they become "img/r1/tablet" and "p_large". String.replace swaps every
      // occurrence of a placeholder.
      String previewSize = "medium";
      String imageUrl = revealImageUrl.replace("{revealId}", localSurpriseOption.getId());
      String deviceType = "phone";
      // One ScreenUtil.isLargeScreen call decides both placeholders, so preview size and device
      // type always switch as a pair.
      if (ScreenUtil.isLargeScreen(BaseApplication.getInstance()))
      {
        previewSize = "large";
        deviceType = "tablet";
      }
      localSurpriseOption.setPreviewUrl(previewUrl.replace("{small_medium_large}", previewSize));
      localSurpriseOption.setImageUrl(imageUrl.replace("{tabletOrPhone}", deviceType));
      // isNull is true for an absent key as well as a JSON null. Such options keep an empty
      // catalogIds list, which getOptionsForCatalog treats as matching every catalog.
      if (!optionJson.isNull("catalogIDs"))
      {
        JSONArray catalogIds = optionJson.getJSONArray("catalogIDs");
        for (int m = 0; m < catalogIds.length(); m++)
          localSurpriseOption.addCatalogId(catalogIds.getString(m));
      }
      this.options.add(localSurpriseOption);
    }
    JSONArray relationships = config.getJSONArray("relationshipTypes");
    for (int n = 0; n < relationships.length(); n++)
      try
      {
        JSONObject relationship = relationships.getJSONObject(n);
        String ffId = relationship.getString("ffId");
        String displayName = relationship.getString("displayName");
        // An entry flagged both M and F lands in both maps, and one with neither lands in none.
        // Keys are display names, so a later entry with the same displayName replaces the earlier
        // ffId.
        boolean male = JsonUtils.optBoolean(relationship, "M");
        boolean female = JsonUtils.optBoolean(relationship, "F");
        if (male)
          this.maleRelationshipTypes.put(displayName, ffId);
        if (female)
          this.femaleRelationshipTypes.put(displayName, ffId);
      }
      catch (Exception ignored)
      {
        // malformed entries are skipped
      }
    // The "thirdPartyGiftCards" object and its "updated" string are still required: if either is
    // missing, the constructor throws.
    JSONObject thirdParty = config.getJSONObject("thirdPartyGiftCards");
    this.giftCards = new GiftCardConfig();
    this.giftCards.setEnabled(JsonUtils.optBoolean(thirdParty, "enabled"));
    this.giftCards.setMinCents(JsonUtils.optIntOrZero(thirdParty, "minCents"));
    this.giftCards.setMaxCents(JsonUtils.optIntOrZero(thirdParty, "maxCents"));
    this.giftCards.setUpdated(thirdParty.getString("updated"));
    // the "giftCards" section replaces the third-party settings read above
    JSONObject giftCardSection = config.getJSONObject("giftCards");
    this.giftCards = new GiftCardConfig();
    this.giftCards.setEnabled(true);
    this.giftCards.setMinCents(JsonUtils.optIntOrZero(giftCardSection, "minCents"));
    this.giftCards.setMaxCents(JsonUtils.optIntOrZero(giftCardSection, "maxCents"));
    this.giftCards.setUpdated(giftCardSection.getString("updated"));
    JSONArray cards = giftCardSection.getJSONArray("cards");
    for (int i1 = 0; i1 < cards.length(); i1++)
    {
      GiftCard localGiftCard = new GiftCard();
      // Each card entry needs all five keys, including the lowercase "designid", "imageurl" and
      // "merchantid". One missing key aborts the whole parse.
      JSONObject cardJson = cards.getJSONObject(i1);
      localGiftCard.setName(cardJson.getString("name"));
      localGiftCard.setAsin(cardJson.getString("asin"));
      localGiftCard.setDesignId(cardJson.getString("designid"));
      localGiftCard.setImageUrl(cardJson.getString("imageurl"));
      localGiftCard.setMerchantId(cardJson.getString("merchantid"));
      this.giftCards.addCard(localGiftCard);
    }
    JSONArray offsets = config.getJSONArray("reminderOffsets");
    for (int i2 = 0; i2 < offsets.length(); i2++)
      try
      {
        JSONObject offsetJson = offsets.getJSONObject(i2);
        // days, title and the default flag are all read before any field or collection changes, so
        // a malformed entry is skipped without leaving partial state.
        int days = offsetJson.getInt("days");
        String title = offsetJson.getString("title");
        // If several entries are flagged default, the last one wins. If none is,
        // defaultReminderOffset stays 0 and defaultReminderTitle stays null.
        if (JsonUtils.optBoolean(offsetJson, "default"))
        {
          this.defaultReminderOffset = days;
          this.defaultReminderTitle = title;
        }
        // For example, {"days": 7, "title": "1 week"} adds "1 week" to reminderTitles, maps "1
        // week" to 7 and maps 7 to "1 week". Duplicate titles repeat in the list, while each map
        // keeps only the last entry per key.
        this.reminderTitles.add(title);
        this.reminderOffsetsByTitle.put(title, Integer.valueOf(days));
        this.reminderTitlesByOffset.put(Integer.valueOf(days), title);
      }
      catch (Exception ignored)
      {
        // malformed entries are skipped
      }
  }

  /**
   * Matches the two literals exactly and case-sensitively, so "email" gives UNKNOWN. A null
   * channel throws NullPointerException.
   */
  public static ShareChannel parseChannel(String channel)
  {
    if (channel.equals("Email"))
      return ShareChannel.EMAIL;
    if (channel.equals("Facebook"))
      return ShareChannel.FACEBOOK;
    return ShareChannel.UNKNOWN;
  }

  /**
   * Two configs are equal when their toString summaries match, that is, when maxSignatureSide,
   * version and catalogUpdated agree. The other settings are not compared.
   */
  @Override
  public final boolean equals(Object other)
  {
    if (this == other)
      return true;
    if (!(other instanceof SurpriseConfig))
      return false;
    String summary = toString();
    String otherSummary = other.toString();
    return summary.equals(otherSummary);
  }

  public final String getCardImage()
  {
    return this.cardImage;
  }

  public final int getDefaultReminderOffset()
  {
    return this.defaultReminderOffset;
  }

  public final String getDefaultReminderTitle()
  {
    return this.defaultReminderTitle;
  }

  public final Map<String, String> getFemaleRelationshipTypes()
  {
    return this.femaleRelationshipTypes;
  }

  public final GiftCardConfig getGiftCardConfig()
  {
    return this.giftCards;
  }

  public final String getLocalNotificationTime()
  {
    return this.localNotificationTime;
  }

  public final Map<String, String> getMaleRelationshipTypes()
  {
    return this.maleRelationshipTypes;
  }

  public final int getMaxPhotoSide()
  {
    return this.maxPhotoSide;
  }

  /**
   * Keeps options in parse order. An option with a non-empty catalogIds list is included only if
   * one of its ids equals catalogId ignoring case, and the break stops a repeated id from adding
   * it twice. An option with an empty list is always included. For example, options A with ["x"]
   * and B with [] give [A, B] for "X" and [B] for "y".
   */
  public final List<SurpriseOption> getOptionsForCatalog(String catalogId)
  {
    ArrayList<SurpriseOption> localArrayList = new ArrayList<SurpriseOption>();
    for (SurpriseOption localSurpriseOption : this.options)
    {
      if ((localSurpriseOption.getCatalogIds() != null) && (localSurpriseOption.getCatalogIds().size() != 0))
      {
        for (String id : localSurpriseOption.getCatalogIds())
        {
          if (id.equalsIgnoreCase(catalogId))
          {
            localArrayList.add(localSurpriseOption);
            break;
          }
        }
        continue;
      }
      // options without catalog ids apply to every catalog
      localArrayList.add(localSurpriseOption);
    }
    return localArrayList;
  }

  public final String getOccasionImage()
  {
    return this.occasionImage;
  }

  public final List<String> getPopularOccasions()
  {
    return this.popularOccasions;
  }

  public final Map<String, Integer> getReminderOffsets()
  {
    return this.reminderOffsetsByTitle;
  }

  /**
   * Returns null for an offset that no reminder entry declared.
   */
  public final String getReminderTitle(int days)
  {
    return (String)this.reminderTitlesByOffset.get(Integer.valueOf(days));
  }

  public final List<String> getReminderTitles()
  {
    return this.reminderTitles;
  }

  public final List<String> getSupportedNotificationTypes()
  {
    return this.supportedNotificationTypes;
  }

  @Override
  public final int hashCode()
  {
    // Built from the same summary as equals, so equal configs share a hash code.
    return toString().hashCode() * 2063;
  }

  @Override
  public final String toString()
  {
    // For example, maxSignatureSide 640, version v and catalogUpdated c give "MaxSignatureSide:
    // 640,v,c,".
    StringBuilder builder = new StringBuilder("MaxSignatureSide: ").append(this.maxSignatureSide).append(",");
    String versionPart = this.version + ",";
    String head = builder + versionPart;
    String catalogPart = this.catalogUpdated + ",";
    return head + catalogPart;
  }
}
