/*
 * Mutable record of one media store entry, filled through setters. Its getThumbnail asks
 * MediaStore for a thumbnail of mediaId through the context's content resolver.
 */
package com.amazon.android.surprise.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public final class MediaItem
{
  private long dateAdded;
  private long mediaId;
  private String mimeType;
  private MediaType mediaType;
  private String name;
  private String path;

  public final long getDateAdded()
  {
    return this.dateAdded;
  }

  public final String getName()
  {
    return this.name;
  }

  /**
   * Uses the video thumbnail lookup only when mediaType is VIDEO. PHOTO and an unset mediaType
   * both take the image lookup, so mediaId must refer to an entry of the matching table.
   */
  public final Bitmap getThumbnail(Context paramContext)
  {
    if (this.mediaType == MediaType.VIDEO)
      return MediaStore.Video.Thumbnails.getThumbnail(paramContext.getContentResolver(), this.mediaId, 1, null);
    return MediaStore.Images.Thumbnails.getThumbnail(paramContext.getContentResolver(), this.mediaId, 1, null);
  }

  public final void setDateAdded(long dateAdded)
  {
    this.dateAdded = dateAdded;
  }

  public final void setMediaId(long mediaId)
  {
    this.mediaId = mediaId;
  }

  public final void setMediaType(MediaType paramMediaType)
  {
    this.mediaType = paramMediaType;
  }

  public final void setMimeType(String mimeType)
  {
    this.mimeType = mimeType;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final void setPath(String path)
  {
    this.path = path;
  }
}
