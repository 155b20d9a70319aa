/*
 * Mutable description of one reveal option. SurpriseConfig fills in its id, its title, its preview
 * and image URLs after placeholder substitution, and the catalog ids it applies to.
 */
package com.amazon.android.surprise.model;

import java.util.ArrayList;
import java.util.List;

public final class SurpriseOption
{
  /**
   * Starts empty and is never replaced, so an option with no addCatalogId calls reports an empty
   * list. getOptionsForCatalog reads that as applying to every catalog.
   */
  private List<String> catalogIds = new ArrayList();
  private String id;
  private String imageUrl;
  private String previewUrl;
  private String title;

  public final void addCatalogId(String catalogId)
  {
    this.catalogIds.add(catalogId);
  }

  public final List<String> getCatalogIds()
  {
    return this.catalogIds;
  }

  public final String getId()
  {
    return this.id;
  }

  public final String getImageUrl()
  {
    return this.imageUrl;
  }

  public final String getPreviewUrl()
  {
    return this.previewUrl;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final void setId(String id)
  {
    this.id = id;
  }

  public final void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public final void setPreviewUrl(String previewUrl)
  {
    this.previewUrl = previewUrl;
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }
}
