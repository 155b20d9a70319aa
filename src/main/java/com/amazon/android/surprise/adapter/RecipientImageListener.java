/*
 * When the image loader finishes a recipient photo, rounds its corners and puts it into the
 * thumbnail captured when the load started, not the view passed to the callback.
 */
package com.amazon.android.surprise.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.amazon.android.surprise.utility.GiftCardImages;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class RecipientImageListener
  extends SimpleImageLoadingListener
{
  final RecipientAdapter adapter;
  final ImageView imageView;
  
  RecipientImageListener(RecipientAdapter adapter, ImageView imageView)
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
