/*
 * Image helpers for gift cards. roundCorners masks a bitmap into a rounded rectangle of radius 4
 * px. saveGiftCardImage draws a view into a bitmap, cuts two triangular corners off the area of a
 * child image and draws one corner resource four times, transformed, around those cuts. It then
 * writes the result as a PNG to the app's private files directory and returns the file, or null on
 * failure.
 */
package com.amazon.android.surprise.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.amazon.android.surprise.R;
import com.dallaza.font.ScreenUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class GiftCardImages
{
  public static Bitmap roundCorners(Bitmap paramBitmap)
  {
    Bitmap localBitmap = Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas localCanvas = new Canvas(localBitmap);
    int color = -12434878;
    Paint localPaint = new Paint();
    Rect localRect = new Rect(0, 0, paramBitmap.getWidth(), paramBitmap.getHeight());
    RectF localRectF = new RectF(localRect);
    float radius = 4.0F;
    localPaint.setAntiAlias(true);
    localCanvas.drawARGB(0, 0, 0, 0);
    localPaint.setColor(color);
    localCanvas.drawRoundRect(localRectF, radius, radius, localPaint);
    // SRC_IN keeps the source bitmap only where the rounded rectangle was drawn on the transparent
    // canvas, so pixels outside the 4 px corners stay transparent.
    localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    localCanvas.drawBitmap(paramBitmap, localRect, localRect, localPaint);
    return localBitmap;
  }
  
  public static File saveGiftCardImage(Context paramContext, String fileName, View paramView, ImageView paramImageView)
  {
    File localFile = null;
    // The image bounds are relative to the image's parent, so the cuts line up with the image when
    // paramView is its direct parent.
    int cutSize = ScreenUtil.dpToPx(paramContext, 35);
    int left = paramImageView.getLeft();
    int top = paramImageView.getTop();
    int right = paramImageView.getRight();
    int bottom = paramImageView.getBottom();
    Bitmap cardBitmap = Bitmap.createBitmap(paramView.getWidth(), paramView.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas localCanvas = new Canvas(cardBitmap);
    paramView.draw(localCanvas);
    Paint localPaint = new Paint();
    // CLEAR erases whatever the path covers, leaving transparent pixels in the saved PNG.
    localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    Path localPath = new Path();
    // Clears a right triangle with legs of cutSize px at the image's bottom-left corner.
    localPath.moveTo(left, bottom - cutSize);
    localPath.lineTo(left, bottom);
    localPath.lineTo(cutSize + left, bottom);
    localPath.close();
    localCanvas.drawPath(localPath, localPaint);
    localPath.reset();
    // Second cut: the matching triangle at the image's top-right corner, with legs of cutSize.
    localPath.moveTo(right - cutSize, top);
    localPath.lineTo(right, top);
    localPath.lineTo(right, cutSize + top);
    localPath.close();
    localCanvas.drawPath(localPath, localPaint);
    Bitmap cornerPiece = BitmapFactory.decodeResource(paramContext.getResources(), R.drawable.gift_card_right_corner_bottom);
    // The unrotated corner piece sits just right of the image, with its top at the lower end of
    // the top-right cut.
    localCanvas.drawBitmap(cornerPiece, right, top + cutSize, null);
    Matrix localMatrix = new Matrix();
    localMatrix.postRotate(180.0F);
    // Rotated 180 degrees, the piece is placed left of the image and ends one pixel above the
    // bottom-left cut. The two flipped and rotated copies below go under and above the image,
    // beside the cuts.
    Bitmap leftCorner = Bitmap.createBitmap(cornerPiece, 0, 0, cornerPiece.getWidth(), cornerPiece.getHeight(), localMatrix, true);
    localCanvas.drawBitmap(leftCorner, left - leftCorner.getWidth(), bottom - cutSize - leftCorner.getHeight() - 1, null);
    localMatrix.reset();
    localMatrix.preScale(-1.0F, 1.0F);
    localMatrix.postRotate(-90.0F);
    Bitmap bottomCorner = Bitmap.createBitmap(cornerPiece, 0, 0, cornerPiece.getWidth(), cornerPiece.getHeight(), localMatrix, true);
    localCanvas.drawBitmap(bottomCorner, left + cutSize + 1, bottom, null);
    Bitmap cornerPieceCopy = BitmapFactory.decodeResource(paramContext.getResources(), R.drawable.gift_card_right_corner_bottom);
    localMatrix.reset();
    localMatrix.preScale(-1.0F, 1.0F);
    localMatrix.postRotate(90.0F);
    Bitmap topCorner = Bitmap.createBitmap(cornerPieceCopy, 0, 0, cornerPieceCopy.getWidth(), cornerPieceCopy.getHeight(), localMatrix, true);
    localCanvas.drawBitmap(topCorner, right - cutSize - topCorner.getWidth(), top - topCorner.getHeight(), null);
    try
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      // PNG is lossless, so quality 0 does not degrade the image. The bitmap is recycled right
      // after compressing and must not be used afterwards.
      cardBitmap.compress(Bitmap.CompressFormat.PNG, 0, localByteArrayOutputStream);
      cardBitmap.recycle();
      byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
      localByteArrayOutputStream.flush();
      localByteArrayOutputStream.close();
      // MODE_PRIVATE replaces any existing file of that name.
      FileOutputStream localFileOutputStream = paramContext.openFileOutput(fileName, Context.MODE_PRIVATE);
      localFileOutputStream.write(arrayOfByte);
      localFileOutputStream.flush();
      localFileOutputStream.close();
      localFile = new File(paramContext.getFilesDir().getAbsolutePath(), fileName);
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      Log.e("AmazonSurprise::", "Error in generating gift card file. ", localFileNotFoundException);
    }
    catch (IOException localIOException)
    {
      Log.e("AmazonSurprise::", "Error in generating gift card file. ", localIOException);
    }
    // Null when opening or writing the file failed, so callers must check for it.
    return localFile;
  }
}
