/*
 * Test screen for RotateImageView. Three buttons rotate a step, fade-rotate or flip the image, and
 * a fourth opens a picker for any image. The picked image is decoded in two passes, first reading
 * only its bounds and then downsampling to roughly the screen size. It is set on the view between
 * unlockRotation and lockRotation.
 */
package com.amazon.android.surprise.ui.test;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.ui.BaseActivity;
import com.amazon.android.surprise.ui.widgets.RotateImageView;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.dallaza.font.ScreenUtil;

import java.io.IOException;
import java.io.InputStream;

public class TestRotateActivity extends BaseActivity implements View.OnClickListener {
  private RotateImageView imageView;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Code 99 matches the picker request from onClick. A cancelled pick returns no data and skips
    // the decode.
    if (requestCode == 99 && data != null && data.getData() != null) {
      Uri fullPhotoUri = data.getData();
      Bitmap bmp;
      try {
        int targetWidth = ScreenUtil.getScreenWidth(this);
        int targetHeight = ScreenUtil.getScreenHeight(this);

        BitmapFactory.Options bo = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first pass only fills outWidth and outHeight and
        // allocates no pixels, so the stream is opened again for the real decode.
        bo.inJustDecodeBounds = true;
        InputStream o = getContentResolver().openInputStream(fullPhotoUri);
        BitmapFactory.decodeStream(o, null, bo);
        o.close();

        int sc = 1;
        int bmw = bo.outWidth;
        int bmh = bo.outHeight;
        // The sample size is the smaller of the rounded height and width ratios, so neither side
        // shrinks far below the screen; for example, a 4000x3000 image on a 1080x1920 screen gives
        // round(1.56)=2 and round(3.70)=4, so sc is 2. An image within both limits keeps sc at 1,
        // and a ratio that rounds to 0 acts as 1 in BitmapFactory.
        if ((bmw > targetWidth || bmh > targetHeight)) {
          sc = Math.round((float) bmh / targetHeight);
          int wsc = Math.round((float) bmw / targetWidth);
          sc = (sc < wsc) ? sc : wsc;
        }
        bo.inSampleSize = sc;
        bo.inJustDecodeBounds = false;
        o = getContentResolver().openInputStream(fullPhotoUri);
        bmp = BitmapFactory.decodeStream(o, null, bo);

        // Rotation is unlocked only while the new bitmap is set, then locked again, the same
        // locked state onCreate starts with.
        imageView.unlockRotation();
        imageView.setImageBitmap(bmp);
        imageView.lockRotation();

      } catch (IOException e) {
        SurpriseLogger.logError(e);
      }
    }
    // The parent's onActivityResult runs for every request, including code 99 after the decode.
    super.onActivityResult(requestCode, resultCode, data);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rotatebutton1:
        imageView.rotateStep();
        break;

      case R.id.rotatebutton2:
        imageView.fadeRotate();
        break;

      case R.id.flipbutton:
        imageView.flip();
        break;

      case R.id.pickbutton:
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 99);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.test_activity_rotate);
    imageView = (RotateImageView) findViewById(R.id.testimage);
    // Rotation is locked from the start; only the picker path unlocks it, and only briefly.
    imageView.lockRotation();
    ((Button) findViewById(R.id.rotatebutton1)).setOnClickListener(this);
    ((Button) findViewById(R.id.rotatebutton2)).setOnClickListener(this);
    ((Button) findViewById(R.id.pickbutton)).setOnClickListener(this);
    ((Button) findViewById(R.id.flipbutton)).setOnClickListener(this);
  }
}
