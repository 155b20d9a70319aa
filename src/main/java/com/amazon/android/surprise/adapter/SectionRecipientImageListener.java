/*
 * When the image loader finishes a photo for a grid cell, rounds its corners and puts it into the
 * thumbnail captured when the load started, not the view passed to the callback.
 */
package com.amazon.android.surprise.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.amazon.android.surprise.utility.GiftCardImages;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class SectionRecipientImageListener
  extends SimpleImageLoadingListener
{
  final SectionRecipientAdapter adapter;
  final ImageView imageView;
  
  SectionRecipientImageListener(SectionRecipientAdapter adapter, ImageView imageView)
  {
    this.adapter = adapter;
    this.imageView = imageView;
  }
  
  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
    imageView.setImageBitmap(GiftCardImages.roundCorners(bitmap));
  }
}
