/*
 * Full-screen activity that loads the image named by the "image_path" extra, downsamples it and
 * shows it in a ClipImageView for cropping. Cancel finishes with RESULT_CANCELED. Confirm either
 * returns the crop inline as the "data" parcelable, when the caller asked for that, or writes it
 * over the source file on a pool thread and returns the path and device orientation. PNG replaces
 * JPEG when the decoded bitmap has alpha, and a failed load finishes with result code 512.
 */
package com.yy.iheima.util.clipimage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.cmcm.util.IoUtils;
import com.cmcm.util.ThreadPoolUtil;
import com.yy.iheima.util.ChatTypeUtils;
import com.yy.iheima.util.DeviceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClipImageActivity extends Activity implements View.OnClickListener {
	private ClipImageView clipView;
	/**
	 * onCreate switches this to PNG when the bitmap has alpha, so transparency survives the save.
	 */
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private String imagePath = null;
	private Bitmap bitmap = null;
	private Uri outputUri = null;
	private ContentResolver contentResolver;
	private boolean hasAlpha = false;
	private boolean startedByKkCommunity = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(2130903237);
		clipView = (ClipImageView) findViewById(2131690463);
		
		findViewById(2131690464).setOnClickListener(this);
		findViewById(2131690465).setOnClickListener(this);
		
		imagePath = getIntent().getStringExtra("image_path");
		startedByKkCommunity = getIntent().getBooleanExtra("activity_start_by_kkcommunity", false);
		contentResolver = getContentResolver();
		// The output target is the same file the image was read from, so a save replaces the
		// original.
		outputUri = buildUri(imagePath);
		
		bitmap = loadBitmap(imagePath);
		// Any decode failure (missing file, zero size, I/O error or out of memory) ends the
		// activity before anything is shown.
		if (bitmap == null) {
			Log.d("clip_image", "finish!!!");
			setResult(512);
			finish();
		} else {
			if (bitmap.hasAlpha()) {
				compressFormat = Bitmap.CompressFormat.PNG;
				hasAlpha = true;
			}
			
			// The crop is four fifths of the screen width, centred. For example, a 1080-wide
			// screen gives 864 pixels, from 108 to 972. Its height is four fifths of 135 dp, so if
			// 135 dp is 405 px, the height is 324.
			if (startedByKkCommunity) {
				WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics dm = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(dm);
				int deviceWidth = dm.widthPixels;
				int deviceHeight = dm.heightPixels;
				
				int cropUnitHeightInPixels = DeviceUtils.dipToPx(135);
				int cropWidthInPixels = deviceWidth * 4 / 5;
				int cropHeightInPixels = cropUnitHeightInPixels * 4 / 5;
				
				clipView.setCropRect((deviceWidth - cropWidthInPixels) / 2, (deviceHeight - cropHeightInPixels) / 2,
					(deviceWidth + cropWidthInPixels) / 2, (deviceHeight + cropHeightInPixels) / 2);
			}
			
			clipView.setImageBitmap(bitmap);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public String getImagePath() {
		return imagePath;
	}
	
	/**
	 * Reads the file twice: first only its bounds, then its pixels with a power-of-two
	 * inSampleSize. Returns null on a missing file, I/O error, out of memory or non-positive
	 * bounds.
	 */
	private Bitmap loadBitmap(String originalPath) {
		final Uri uri = buildUri(originalPath);
        Bitmap b = null;
        InputStream in = null;
		try {
			in = contentResolver.openInputStream(uri);
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, boundsOptions);
			// The bounds pass consumes the stream, so it is closed and a fresh stream is opened
			// for the real decode.
			in.close();
			if ((boundsOptions.outHeight <= 0) || (boundsOptions.outWidth <= 0)) {
				return null;
			}
			
			int be = 1;
			int maxPixelSize = 1024;
			// Downsample by a power of two so the longer side ends up close to maxPixelSize.
	        if (boundsOptions.outHeight > maxPixelSize || boundsOptions.outWidth > maxPixelSize) {
	            // The exponent is the rounded base-one-half log of 1024 over the longer side. For
	            // 3000 that gives 1.55, rounded to 2, so be is 4 and the result is 750. For 1500
	            // it gives 0.55, so be is 2. For 1100 it gives 0.10, so be stays 1 and 1100 is
	            // kept.
	            be = (int) Math.pow(2.0d, (int) Math.round(Math.log(maxPixelSize / (double) Math.max(boundsOptions.outHeight,
	        			boundsOptions.outWidth)) / Math.log(0.5d)));
	        }

			boundsOptions = new BitmapFactory.Options();
			boundsOptions.inSampleSize = be;
			
			in = contentResolver.openInputStream(uri);
			b = BitmapFactory.decodeStream(in, null, boundsOptions);
			in.close();
		} catch (FileNotFoundException e) {
			Log.e("clip_image", "file " + originalPath + " not found");
		} catch (IOException e) {
            Log.e("clip_image", "file " + originalPath + " not found");
        } catch (OutOfMemoryError e) {
			Log.e("clip_image", "out of memory decoding " + originalPath, e);
        } finally {
			// Closes the second stream if an exception left it open.
			IoUtils.closeStream(in);
        }
		return b;
	}

	private Uri buildUri(String filename) {
		return Uri.fromFile(new File(filename));
	}
	
	/**
	 * Runs on a pool thread. Compresses the bitmap at quality 90 in the chosen format into the
	 * source file, then sets RESULT_OK with an intent whose action is the file URI and whose
	 * extras carry the path and orientation. If the file cannot be opened, it cancels and returns
	 * without recycling the bitmap. Otherwise it recycles the bitmap and finishes.
	 */
	private void saveResult(Bitmap bitmap) {
		if (outputUri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = contentResolver.openOutputStream(outputUri);
				if (outputStream != null) {
					bitmap.compress(this.compressFormat, 90, outputStream);
				}
			} catch (IOException ex) {
				Log.e("clip_image", "Cannot open file: " + outputUri, ex);
				setResult(RESULT_CANCELED);
				finish();
				return;
			} finally {
				IoUtils.closeStream(outputStream);
			}
			Bundle extras = new Bundle();
			Intent intent = new Intent(outputUri.toString());
			intent.putExtras(extras);
			intent.putExtra("image_path", imagePath);
			final int rotation = ChatTypeUtils.getOrientationInDegrees(this);
			intent.putExtra("orientation_in_degrees", rotation);
			setResult(RESULT_OK, intent);
		} else {
			Log.e("clip_image", "not defined image url");
		}

		bitmap.recycle();
		finish();
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case 2131690464:
			setResult(RESULT_CANCELED);
			finish();
			break;

		case 2131690465:
			try {
				final Bitmap clipped = clipView.getClippedBitmap(hasAlpha);
				
				Bundle extra = getIntent().getExtras();
				// Inline return is chosen when the caller passed a "data" parcelable or set
				// "return-data". Otherwise the crop goes to the file.
				if (extra != null && (extra.getParcelable("data") != null || extra.getBoolean("return-data"))) {
					Bundle extras = new Bundle();
					extras.putParcelable("data", clipped);
					setResult(RESULT_OK,
							new Intent().setAction("inline-data").putExtras(extras));
					finish();
				} else {
					// Writing the file is moved off the UI thread, and saveResult finishes the
					// activity itself.
					ThreadPoolUtil.execute(new Runnable() {

						@Override
						public void run() {
							saveResult(clipped);
						}

					});
				}
				setResult(RESULT_OK); 
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
