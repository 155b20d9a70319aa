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
  /**
   * Returns a copy with corners of radius 4 px. The input bitmap is not modified.
   */
  public static Bitmap roundCorners(Bitmap paramBitmap)
  {
    Bitmap localBitmap = Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas localCanvas = new Canvas(localBitmap);
    int i = -12434878;
    Paint localPaint = new Paint();
    Rect localRect = new Rect(0, 0, paramBitmap.getWidth(), paramBitmap.getHeight());
    RectF localRectF = new RectF(localRect);
    float f = 4.0F;
    localPaint.setAntiAlias(true);
    // Clearing to transparent first leaves the area outside the rounded rect transparent after
    // SRC_IN.
    localCanvas.drawARGB(0, 0, 0, 0);
    // Under SRC_IN only the mask's alpha counts, not this colour.
    localPaint.setColor(i);
    localCanvas.drawRoundRect(localRectF, f, f, localPaint);
    localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    // Source and destination rects are identical, so the bitmap is masked without scaling.
    localCanvas.drawBitmap(paramBitmap, localRect, localRect, localPaint);
    return localBitmap;
  }
  
  /**
   * Renders paramView into a PNG in app-private storage and returns the file, or null on an I/O
   * error. The view must already be laid out, or the bitmap cannot be created.
   */
  public static File saveGiftCardImage(Context paramContext, String paramString, View paramView, ImageView paramImageView)
  {
    File localFile = null;
    int i = ScreenUtil.dpToPx(paramContext, 35);
    // These bounds are relative to the image view's parent. The cuts line up only if
    // paramImageView is a direct child of paramView.
    int j = paramImageView.getLeft();
    int k = paramImageView.getTop();
    int m = paramImageView.getRight();
    int n = paramImageView.getBottom();
    Bitmap localBitmap1 = Bitmap.createBitmap(paramView.getWidth(), paramView.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas localCanvas = new Canvas(localBitmap1);
    paramView.draw(localCanvas);
    Paint localPaint = new Paint();
    localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    Path localPath = new Path();
    // Clears a right triangle with legs of i px at the image's bottom-left corner.
    localPath.moveTo(j, n - i);
    localPath.lineTo(j, n);
    localPath.lineTo(i + j, n);
    localPath.close();
    localCanvas.drawPath(localPath, localPaint);
    localPath.reset();
    // Clears the matching triangle at the image's top-right corner.
    localPath.moveTo(m - i, k);
    localPath.lineTo(m, k);
    localPath.lineTo(m, i + k);
    localPath.close();
    localCanvas.drawPath(localPath, localPaint);
    Bitmap localBitmap2 = BitmapFactory.decodeResource(paramContext.getResources(), R.drawable.gift_card_right_corner_bottom);
    // The unrotated corner piece sits right of the image, just below the top-right cut.
    localCanvas.drawBitmap(localBitmap2, m, k + i, null);
    Matrix localMatrix = new Matrix();
    localMatrix.postRotate(180.0F);
    Bitmap localBitmap3 = Bitmap.createBitmap(localBitmap2, 0, 0, localBitmap2.getWidth(), localBitmap2.getHeight(), localMatrix, true);
    // Rotated 180 degrees, this piece sits left of the image and ends one pixel above the
    // bottom-left cut.
    localCanvas.drawBitmap(localBitmap3, j - localBitmap3.getWidth(), n - i - localBitmap3.getHeight() - 1, null);
    localMatrix.reset();
    localMatrix.preScale(-1.0F, 1.0F);
    // Mirrored and then turned -90 degrees, this piece sits below the image, one pixel right of
    // the bottom-left cut.
    localMatrix.postRotate(-90.0F);
    Bitmap localBitmap4 = Bitmap.createBitmap(localBitmap2, 0, 0, localBitmap2.getWidth(), localBitmap2.getHeight(), localMatrix, true);
    localCanvas.drawBitmap(localBitmap4, j + i + 1, n, null);
    Bitmap localBitmap5 = BitmapFactory.decodeResource(paramContext.getResources(), R.drawable.gift_card_right_corner_bottom);
    localMatrix.reset();
    localMatrix.preScale(-1.0F, 1.0F);
    localMatrix.postRotate(90.0F);
    Bitmap localBitmap6 = Bitmap.createBitmap(localBitmap5, 0, 0, localBitmap5.getWidth(), localBitmap5.getHeight(), localMatrix, true);
    // Mirrored and turned 90 degrees, this piece sits above the image and ends left of the
    // top-right cut.
    localCanvas.drawBitmap(localBitmap6, m - i - localBitmap6.getWidth(), k - localBitmap6.getHeight(), null);
    try
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      // PNG is lossless, so the quality argument has no effect.
      localBitmap1.compress(Bitmap.CompressFormat.PNG, 0, localByteArrayOutputStream);
      // The rendered bitmap is unusable from here on. Only the encoded bytes remain.
      localBitmap1.recycle();
      byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
      localByteArrayOutputStream.flush();
      localByteArrayOutputStream.close();
      FileOutputStream localFileOutputStream = paramContext.openFileOutput(paramString, Context.MODE_PRIVATE);
      localFileOutputStream.write(arrayOfByte);
      localFileOutputStream.flush();
      localFileOutputStream.close();
      // This is the directory openFileOutput wrote to, so the returned file is the one just
      // written.
      localFile = new File(paramContext.getFilesDir().getAbsolutePath(), paramString);
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      Log.e("AmazonSurprise::", "Error in generating gift card file. ", localFileNotFoundException);
    }
    catch (IOException localIOException)
    {
      Log.e("AmazonSurprise::", "Error in generating gift card file. ", localIOException);
    }
    // Stays null if a file or I/O exception was caught. Other exceptions propagate to the caller.
    return localFile;
  }
}
