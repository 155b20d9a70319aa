/*
 * Names four fixed asset kinds: image, video, audio and signature.
 */
package com.amazon.android.surprise.model;

public enum AssetType
{
  image,
  video,
  audio,
  signature;
}
