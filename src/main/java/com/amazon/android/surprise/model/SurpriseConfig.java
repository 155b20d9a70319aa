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

/**
 * Client settings parsed from the "config" object of a JSON response.
 */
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

  /**
   * Throws JSONException if any key read with get... is missing or has the wrong type. Only the
   * keys read through JsonUtils have defaults.
   */
  public SurpriseConfig(JSONObject paramJSONObject)
    throws JSONException
  {
    JSONObject localJSONObject1 = paramJSONObject.getJSONObject("config");
    // Both side limits default to 640 when absent.
    this.maxSignatureSide = JsonUtils.optInt(localJSONObject1, "maxSignatureSide", 640);
    this.maxPhotoSide = JsonUtils.optInt(localJSONObject1, "maxPhotoSide", 640);
    this.catalogUpdated = localJSONObject1.getString("catalogUpdated");
    this.occasionImage = localJSONObject1.getString("occasionImage");
    this.occasionIcon = localJSONObject1.getString("occasionIcon");
    this.cardImage = localJSONObject1.getString("cardImage");
    this.genericProfileImage = localJSONObject1.getString("genericProfileImage");
    JSONArray localJSONArray1 = localJSONObject1.getJSONArray("supportedNotificationTypes");
    for (int i = 0; i < localJSONArray1.length(); i++)
      this.supportedNotificationTypes.add(localJSONArray1.getString(i));
    this.localNotificationTime = localJSONObject1.getString("localNotificationTime");
    this.thirdPartyGiftCardsEnabled = JsonUtils.optBoolean(localJSONObject1, "thirdpartyGCsEnabled");
    JSONArray localJSONArray2 = localJSONObject1.getJSONArray("popularOccasions");
    for (int j = 0; j < localJSONArray2.length(); j++)
      this.popularOccasions.add(localJSONArray2.getString(j));
    JSONObject localJSONObject2 = localJSONObject1.getJSONObject("reveal");
    String str1 = localJSONObject2.getString("imageUrl");
    JSONArray localJSONArray3 = localJSONObject2.getJSONArray("options");
    for (int k = 0; k < localJSONArray3.length(); k++)
    {
      SurpriseOption localSurpriseOption = new SurpriseOption();
      JSONObject localJSONObject5 = localJSONArray3.getJSONObject(k);
      localSurpriseOption.setId(localJSONObject5.getString("id"));
      localSurpriseOption.setTitle(localJSONObject5.getString("title"));
      String str2 = localJSONObject5.getString("previewUrl");
      String str3 = "medium";
      // The shared reveal image URL gets this option's id in place of {revealId}.
      String str4 = str1.replace("{revealId}", localSurpriseOption.getId());
      String str5 = "phone";
      // Large screens get the "large" preview and the "tablet" image. All other screens get
      // "medium" and "phone".
      if (ScreenUtil.isLargeScreen(BaseApplication.getInstance()))
      {
        str3 = "large";
        str5 = "tablet";
      }
      // For example, ".../{small_medium_large}.png" becomes ".../large.png" on a large screen.
      localSurpriseOption.setPreviewUrl(str2.replace("{small_medium_large}", str3));
      localSurpriseOption.setImageUrl(str4.replace("{tabletOrPhone}", str5));
      // isNull is also true when the key is absent. The id list then stays empty, and the option
      // matches every catalog.
      if (!localJSONObject5.isNull("catalogIDs"))
      {
        JSONArray localJSONArray4 = localJSONObject5.getJSONArray("catalogIDs");
        for (int m = 0; m < localJSONArray4.length(); m++)
          localSurpriseOption.addCatalogId(localJSONArray4.getString(m));
      }
      this.options.add(localSurpriseOption);
    }
    JSONArray localJSONArray5 = localJSONObject1.getJSONArray("relationshipTypes");
    // An entry without ffId or displayName, or with a non-boolean flag, is dropped without failing
    // the whole config.
    for (int n = 0; n < localJSONArray5.length(); n++)
      try
      {
        JSONObject localJSONObject4 = localJSONArray5.getJSONObject(n);
        String str6 = localJSONObject4.getString("ffId");
        String str7 = localJSONObject4.getString("displayName");
        boolean bool1 = JsonUtils.optBoolean(localJSONObject4, "M");
        boolean bool2 = JsonUtils.optBoolean(localJSONObject4, "F");
        // An entry flagged both M and F goes into both maps. A repeated displayName replaces the
        // earlier id.
        if (bool1)
          this.maleRelationshipTypes.put(str7, str6);
        if (bool2)
          this.femaleRelationshipTypes.put(str7, str6);
      }
      catch (Exception localException3)
      {
        // malformed entries are skipped
      }
    JSONObject localJSONObject3 = localJSONObject1.getJSONObject("thirdPartyGiftCards");
    this.giftCards = new GiftCardConfig();
    this.giftCards.setEnabled(JsonUtils.optBoolean(localJSONObject3, "enabled"));
    this.giftCards.setMinCents(JsonUtils.optIntOrZero(localJSONObject3, "minCents"));
    this.giftCards.setMaxCents(JsonUtils.optIntOrZero(localJSONObject3, "maxCents"));
    this.giftCards.setUpdated(localJSONObject3.getString("updated"));
    // the "giftCards" section replaces the third-party settings read above
    JSONObject localJSONObject6 = localJSONObject1.getJSONObject("giftCards");
    this.giftCards = new GiftCardConfig();
    // This section always counts as enabled, whatever the third-party flag said.
    this.giftCards.setEnabled(true);
    this.giftCards.setMinCents(JsonUtils.optIntOrZero(localJSONObject6, "minCents"));
    this.giftCards.setMaxCents(JsonUtils.optIntOrZero(localJSONObject6, "maxCents"));
    this.giftCards.setUpdated(localJSONObject6.getString("updated"));
    JSONArray localJSONArray6 = localJSONObject6.getJSONArray("cards");
    for (int i1 = 0; i1 < localJSONArray6.length(); i1++)
    {
      GiftCard localGiftCard = new GiftCard();
      JSONObject localJSONObject7 = localJSONArray6.getJSONObject(i1);
      localGiftCard.setName(localJSONObject7.getString("name"));
      localGiftCard.setAsin(localJSONObject7.getString("asin"));
      localGiftCard.setDesignId(localJSONObject7.getString("designid"));
      localGiftCard.setImageUrl(localJSONObject7.getString("imageurl"));
      localGiftCard.setMerchantId(localJSONObject7.getString("merchantid"));
      this.giftCards.addCard(localGiftCard);
    }
    // Each offset is indexed by title and by days. A later entry with the same title or day count
    // replaces the earlier mapping, but reminderTitles keeps the duplicates.
    JSONArray localJSONArray7 = localJSONObject1.getJSONArray("reminderOffsets");
    for (int i2 = 0; i2 < localJSONArray7.length(); i2++)
      try
      {
        JSONObject localJSONObject8 = localJSONArray7.getJSONObject(i2);
        int i3 = localJSONObject8.getInt("days");
        String str8 = localJSONObject8.getString("title");
        // If several entries are marked default, the last one wins. If none are, the offset stays
        // 0 and the title stays null.
        if (JsonUtils.optBoolean(localJSONObject8, "default"))
        {
          this.defaultReminderOffset = i3;
          this.defaultReminderTitle = str8;
        }
        this.reminderTitles.add(str8);
        this.reminderOffsetsByTitle.put(str8, Integer.valueOf(i3));
        this.reminderTitlesByOffset.put(Integer.valueOf(i3), str8);
      }
      catch (Exception localException2)
      {
        // malformed entries are skipped
      }
  }

  /**
   * Case-sensitive exact match. "email" or any other text gives UNKNOWN. A null argument throws.
   */
  public static ShareChannel parseChannel(String paramString)
  {
    if (paramString.equals("Email"))
      return ShareChannel.EMAIL;
    if (paramString.equals("Facebook"))
      return ShareChannel.FACEBOOK;
    return ShareChannel.UNKNOWN;
  }

  /**
   * Two configs are equal when their toString summaries match, which covers max signature side,
   * version and catalogUpdated.
   */
  @Override
  public final boolean equals(Object paramObject)
  {
    if (this == paramObject)
      return true;
    if (!(paramObject instanceof SurpriseConfig))
      return false;
    String str1 = toString();
    String str2 = paramObject.toString();
    return str1.equals(str2);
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
   * Returns, in config order, the options whose catalog ids contain the given id (ignoring case),
   * plus every option that has no catalog ids.
   */
  public final List<SurpriseOption> getOptionsForCatalog(String paramString)
  {
    ArrayList<SurpriseOption> localArrayList = new ArrayList<SurpriseOption>();
    for (SurpriseOption localSurpriseOption : this.options)
    {
      if ((localSurpriseOption.getCatalogIds() != null) && (localSurpriseOption.getCatalogIds().size() != 0))
      {
        for (String str : localSurpriseOption.getCatalogIds())
        {
          if (str.equalsIgnoreCase(paramString))
          {
            localArrayList.add(localSurpriseOption);
            // Stops at the first match, so each option is added at most once.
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
   * Returns null when no reminder has that number of days.
   */
  public final String getReminderTitle(int paramInt)
  {
    return (String)this.reminderTitlesByOffset.get(Integer.valueOf(paramInt));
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
    // Built from toString(), like equals, so equal configs always hash the same.
    return toString().hashCode() * 2063;
  }

  @Override
  public final String toString()
  {
    // The result reads "MaxSignatureSide: 640,<version>,<catalogUpdated>," with a trailing comma.
    StringBuilder localStringBuilder1 = new StringBuilder("MaxSignatureSide: ").append(this.maxSignatureSide).append(",");
    String str1 = this.version + ",";
    String str2 = localStringBuilder1 + str1;
    String str3 = this.catalogUpdated + ",";
    return str2 + str3;
  }
}
