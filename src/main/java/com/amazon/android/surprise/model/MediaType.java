/*
 * Two media kinds; MediaItem picks its thumbnail lookup by VIDEO.
 */
package com.amazon.android.surprise.model;

public enum MediaType
{
  PHOTO,
  VIDEO;
}
