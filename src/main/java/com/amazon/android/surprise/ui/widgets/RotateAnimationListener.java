/*
 * When a rotate animation ends, replaces the image's bitmap with its source bitmap rotated by its
 * rotation angle through RotateImageView.rotateBitmap. Animation start and repeat events are
 * ignored.
 */
package com.amazon.android.surprise.ui.widgets;

import android.view.animation.Animation;

final class RotateAnimationListener implements Animation.AnimationListener {
  final RotateImageView image;

  RotateAnimationListener(final RotateImageView image) {
    this.image = image;
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    image.setImageBitmap(RotateImageView.rotateBitmap(image.sourceBitmap, image.rotationAngle));
  }

  @Override
  public final void onAnimationRepeat(final Animation animation) {}

  @Override
  public final void onAnimationStart(final Animation animation) {}
}
