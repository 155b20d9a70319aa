/*
 * Lets the user pan and pinch-zoom a photo loaded from the "EXTRA_FILE_PATH" extra, inside a pane
 * sized to the "EXTRA_ASPECT" ratio, and returns the framed result as a PNG. The photo is decoded
 * and scaled down once in onCreate, then touch events edit a Matrix that is applied to the
 * ImageView after every event. Finalizing draws the view at its measured size into a new bitmap,
 * writes it to a fixed file in the app folder and returns that file's path with RESULT_OK. Cancel
 * just finishes.
 */
package com.amazon.android.surprise.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.android.surprise.R;
import com.amazon.android.surprise.SurpriseFolder;
import com.amazon.android.surprise.cache.SurpriseCache;
import com.amazon.android.surprise.utility.SurpriseLogger;
import com.dallaza.widgets.AspectRelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoEditActivity extends DialogActivity implements
		View.OnClickListener, View.OnTouchListener {

	private Bitmap bitmap;
	ImageView photoView;

	/**
	 * Current image transform; savedMatrix holds its value at the start of each gesture so moves
	 * are applied from that base rather than accumulated.
	 */
	Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	// Represents whether we are performing some sort of touch operation.
	private TouchMode mode = TouchMode.NONE;

	// Remember some things for dragging and zooming
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger distance when the pinch began; each zoom move scales by newDist / oldDist.
	 */
	private float oldDist = 1f;

	/**
	 * Straight-line distance between the first two pointers, e.g. (0,0) and (3,4) give 5; the
	 * event must carry at least two pointers.
	 */
	private static float spacing(MotionEvent event) {
		float deltaX = event.getX(0) - event.getX(1);
		float deltaY = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
	}
	
	/**
	 * Caps the longer side at the profile's max photo size and keeps the aspect ratio. Example:
	 * 4000x3000 with a cap of 1024 gives 1024x768. Smaller images are returned as decoded. Returns
	 * null if the file is not found or does not decode.
	 */
	private static Bitmap loadScaledBitmap(String fileName) {
		int targetLength =
			SurpriseCache.getInstance().getProfile().getMaxPhotoSide();
		Bitmap ret = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    try {
	    	// The file is decoded at full size first and only then scaled down.
	    	ret = BitmapFactory.decodeStream(
	    			new FileInputStream(fileName),
	    			null, opt);
	    	if (ret == null) {
	    		return null;
	    	}
	    	Bitmap temp;
	    	// A square image goes through the width branch; in each branch the old bitmap is
	    	// recycled once the scaled copy exists.
	    	if ((ret.getWidth() >= ret.getHeight())
	    		&& (ret.getWidth() > targetLength)) {
	    			temp = Bitmap.createScaledBitmap(ret,
	    				targetLength,
						(int)Math.round(
								(double)ret.getHeight()
									/ (double)ret.getWidth()
									* targetLength),
					false);
	    			ret.recycle();
	    			ret = temp;
	    	} else if ((ret.getWidth() < ret.getHeight())
		    			&& (ret.getHeight() > targetLength)) {
	    			temp = Bitmap.createScaledBitmap(ret,
				    		(int)Math.round(
				    				(double)ret.getWidth()
				    					/ (double)ret.getHeight()
				    					* targetLength),
				    		targetLength,
			    	false);
		    	ret.recycle();
		    	ret = temp;
	    	}
	    } catch (FileNotFoundException fe) {
	    	SurpriseLogger.logError(fe);
	    }
	    return ret;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.finalize_button:
			// Drawing the view captures the photo as currently panned and zoomed, cropped to the
			// view's bounds.
			Bitmap finalbitmap =
					Bitmap.createBitmap(photoView.getMeasuredWidth(),
										photoView.getMeasuredHeight(),
										Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(finalbitmap);
			photoView.draw(tempCanvas);
			if (getIntent().getExtras() == null) {
				setResult(RESULT_CANCELED);
				finish();
			} else {
				try {	
					ByteArrayOutputStream byteStream =
							new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument has no effect.
					finalbitmap.compress(Bitmap.CompressFormat.PNG, 0, byteStream);
					byte[] byteArray = byteStream.toByteArray();
					byteStream.flush();
					byteStream.close();
					File folder = SurpriseFolder.getFolder();
					// The same file name is used each time, so a new result overwrites the
					// previous one.
					File file = new File(folder, "PhotoFile.png");
					FileOutputStream fileStream =
							new FileOutputStream(file);
					fileStream.write(byteArray);
					fileStream.flush();
					fileStream.close();
					Bundle bundle = new Bundle();
					bundle.putString("EXTRA_FILE_PATH", file.getAbsolutePath());
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				} catch (FileNotFoundException fe) {
					SurpriseLogger.logError(fe);
				} catch (IOException ie) {
					SurpriseLogger.logError(ie);
				}
			}
			// Reached on every finalize path, after the bitmap's bytes have been written or the
			// attempt failed.
			finalbitmap.recycle();
			break;
		case R.id.cancel_button:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurpriseCache cache = SurpriseCache.getInstance();
		if ((cache.isProfilePending() == false)
			&& (isConnected() == true)) {
			setContentView(R.layout.activity_photo_edit);
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			
			// Load the bitmap from the file path passed in the extras
			bitmap = loadScaledBitmap(
					getIntent().getStringExtra("EXTRA_FILE_PATH"));
			double aspect = getIntent().getDoubleExtra("EXTRA_ASPECT", 1.0);
			AspectRelativeLayout layout = 
				(AspectRelativeLayout)findViewById(R.id.content_pane);
			layout.setAspectRatio((float)aspect);
			photoView = (ImageView)findViewById(R.id.photo_view);
			if (bitmap != null) {
				photoView.setImageBitmap(bitmap);
			}
			photoView.setOnTouchListener(this);
			// The posted runnable runs after the current message, by which time the view has been
			// attached and laid out.
			photoView.post(new PhotoEditMatrixFitRunnable(this));
			
			findViewById(R.id.finalize_button).setOnClickListener(this);
			findViewById(R.id.cancel_button).setOnClickListener(this);
		}
	}
	
	
	@Override
	public void onDestroy() {
		
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Handle touch events here...
		ImageView imageView = (ImageView) view;
		// The image matrix only takes effect with MATRIX scale type, so it is set before applying
		// the transform.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		// Masking drops the pointer index bits so secondary-pointer down and up events match their
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = TouchMode.DRAG;
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// Lifting any finger ends both drag and zoom; panning resumes only after a fresh first
			// touch.
			mode = TouchMode.NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 5px are ignored so a tiny starting distance cannot produce a
			// huge scale.
			if (oldDist > 5f) {
				savedMatrix.set(matrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);

				mode = TouchMode.ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == TouchMode.DRAG) {
				matrix.set(savedMatrix);
				
				// Check to make sure we don't go beyond the translation on the
				// left
				if (imageView.getLeft() >= -392) {
					// The translation is the total offset from the gesture's start point applied
					// to the saved matrix, not a per-event delta.
					matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
				}

			} else if (mode == TouchMode.ZOOM) {
				float newDist = spacing(event);
				if (newDist > 5f) {
					matrix.set(savedMatrix);
					// E.g. fingers starting 100px apart and moving to 150px apart scale the saved
					// image 1.5x around their starting midpoint.
					float scale = (newDist / oldDist);
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}

			}
			break;
		}

		// Perform the transformation
		imageView.setImageMatrix(matrix);

		// Returning true consumes the event so the view keeps receiving the rest of the gesture.
		return true;
	}

}
