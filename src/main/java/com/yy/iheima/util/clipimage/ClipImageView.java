/*
 * ImageView that draws a bitmap through its own matrix, under a grey mask and a white-bordered
 * crop rectangle. One finger pans and two fingers pinch-zoom, and the pixels inside the rectangle
 * are copied out of the drawing cache. setImageBitmap stores the bitmap rotated by its EXIF
 * orientation. The first onDraw then builds a fit-and-centre matrix, the crop rectangle and the
 * four mask strips from the view size, so setCropRect only takes effect if called before that
 * draw. The touch handlers change only the matrix and then call invalidate.
 */
package com.yy.iheima.util.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ClipImageView extends ImageView {

	private Context context = null;
	private Bitmap sourceBitmap;
	private Bitmap croppedBitmap;
	private Matrix matrix = null;
	private Rect viewRect = new Rect();
	private Paint borderPaint = new Paint();
	private Path clipPath = new Path();
	private Rect cropRect = new Rect();
	private RectF cropRectF = new RectF();
	private Paint maskPaint = new Paint();
	private Rect topMask = new Rect();
	private Rect bottomMask = new Rect();
	private Rect leftMask = new Rect();
	private Rect rightMask = new Rect();
	/**
	 * -1 means unset, in which case initLayout uses a centred square instead.
	 */
	private int cropLeft = -1;
	private int cropTop = -1;
	private int cropRight = -1;
	private int cropBottom = -1;

	/**
	 * Set after each touch event is handled, so the first single-finger event after a pinch still
	 * sees zoom and does not pan.
	 */
	private int mode = MODE_NONE;
	private static int MODE_NONE = 0;
	private static int MODE_DRAG = 1;
	private static int MODE_ZOOM = 2;
	private int activePointerId;
	private float lastX;
	private float lastY;
	private float offsetX = -1f;
	private float offsetY = -1f;

	/**
	 * -1 means no pinch is in progress, so the next two-finger move takes its own points as the
	 * starting pair.
	 */
	private float pinchX1 = -1f;
	private float pinchX2 = -1f;
	private float pinchY1;
	private float pinchY2;
	private float midX;
	private float midY;

	private float viewWidth;
	private float viewHeight;
	private float imageWidth;
	private float imageHeight;
	private float scaledWidth;
	
	private float scaledHeight;
	
	public ClipImageView(Context context) {
		super(context);
		this.context = context;
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Uses the smaller of the width and height scales so the whole image fits, then centres it.
	 * For example, a 1000x500 view and a 2000x2000 image give scales 0.5 and 0.25. The scale 0.25
	 * is used, so the image shows at 500x500 with offsets 250 and 0.
	 */
	private void initLayout() {
		if (sourceBitmap == null) {
			return;
		}
		
		viewWidth = getWidth();
		viewHeight = getHeight();
		imageWidth = sourceBitmap.getWidth();
		imageHeight = sourceBitmap.getHeight();
		matrix = new Matrix();
		
		float scaleOfBitmap = viewWidth / imageWidth;
		float scaleForHeight = viewHeight / imageHeight;
		if (scaleOfBitmap < scaleForHeight) {
			float[] matrixScaleValues = {
				scaleOfBitmap, 0f, 0f,
				0f, scaleOfBitmap, 0f,
				0f, 0f, 1f
			};
			
			scaledWidth = imageWidth * scaleOfBitmap;
			scaledHeight = imageHeight * scaleOfBitmap;
			offsetX = (viewWidth - scaledWidth) / 2;
			offsetY = (viewHeight - scaledHeight) / 2;
			
			matrixScaleValues[2] = offsetX;
			matrixScaleValues[5] = offsetY;
			matrix.setValues(matrixScaleValues);
		} else {
			float[] matrixScaleValues = {
				scaleForHeight, 0f, 0f,
				0f, scaleForHeight, 0f,
				0f, 0f, 1f
			};
			
			scaledWidth = imageWidth * scaleForHeight;
			scaledHeight = imageHeight * scaleForHeight;
			offsetX = (viewWidth - scaledWidth) / 2;
			offsetY = (viewHeight - scaledHeight) / 2;
			matrixScaleValues[2] = offsetX;
			matrixScaleValues[5] = offsetY;
			matrix.setValues(matrixScaleValues);
		}
		
		borderPaint.setStrokeWidth(3f);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(context.getResources().getColor(android.R.color.white));
		
		getDrawingRect(viewRect);
		
		//If values are not set before, set a default.
		if ((cropLeft >= 0) && (cropTop >= 0) && (cropRight >= 0) && (cropBottom >= 0)) {
			cropRect.set(cropLeft, cropTop, cropRight, cropBottom);
		} else {
			int screenWidth = viewRect.width();
			int screenHeight = viewRect.height();
			int screenCenterX = screenWidth / 2;
			int screenCenterY = screenHeight / 2;
			// The default square side is 70% of the shorter side. A 1080x1920 view gives radius
			// 378, so the crop spans 162 to 918 across and 582 to 1338 down.
			int radius = (int) (0.7 * ((screenWidth > screenHeight) ? screenHeight : screenWidth) / 2);
			cropRect.set(screenCenterX - radius, screenCenterY - radius, screenCenterX + radius, screenCenterY + radius);
		}
		
		cropRectF.set(cropRect);
		clipPath.addRect(cropRectF, Path.Direction.CW);
		
		maskPaint.setARGB(125, 50, 50, 50);
		// The four strips cover everything outside the crop: full-width bands above and below, and
		// side pieces only as tall as the crop.
		topMask = new Rect(viewRect.left, viewRect.top, viewRect.right, cropRect.top);
		bottomMask = new Rect(viewRect.left, cropRect.bottom, viewRect.right, viewRect.bottom);
		leftMask = new Rect(viewRect.left, cropRect.top, cropRect.left, cropRect.bottom);
		rightMask = new Rect(cropRect.right, cropRect.top, viewRect.right, cropRect.bottom);
	}

	/**
	 * The rotated copy becomes sourceBitmap for drawing, while the superclass still receives the
	 * unrotated bitmap. An EXIF read error, out of memory, or a context that is not a
	 * ClipImageActivity (a caught ClassCastException) leaves the unrotated bitmap in place.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		sourceBitmap = bm;
		try {
		    String imagePath = ((ClipImageActivity) context).getImagePath();
            ExifInterface exif = new ExifInterface(imagePath);
            int imageOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
				Matrix matrix = new Matrix();
				matrix.setRotate(90, bm.getWidth() / 2, bm.getHeight() / 2);

				sourceBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			} else if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
				Matrix matrix = new Matrix();
				matrix.setRotate(180, bm.getWidth() / 2, bm.getHeight() / 2);

				sourceBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			} else if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
				Matrix matrix = new Matrix();
				matrix.setRotate(270, bm.getWidth() / 2, bm.getHeight() / 2);

				sourceBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			}
		} catch (Exception e) {
		    Log.w("ClipImageView", "error while get image rotation:" + e);
		} catch (OutOfMemoryError e) {
		    
		}
		super.setImageBitmap(bm);
	}

	@Override
	public void onDraw(Canvas canvas) {

		// Layout is deferred to the first draw so that the view's size is known.
		if (matrix == null) {
			// First-time setup
			initLayout();
		}
		
		if (sourceBitmap == null) {
			return;
		}
		
		// super.onDraw is never called, so only sourceBitmap through the matrix is shown, not the
		// superclass drawable.
		canvas.drawBitmap(sourceBitmap, matrix, null);
		canvas.drawRect(topMask, maskPaint);
		canvas.drawRect(bottomMask, maskPaint);
		canvas.drawRect(leftMask, maskPaint);
		canvas.drawRect(rightMask, maskPaint);
		canvas.drawPath(clipPath, borderPaint);
	}
	
	public void setCropRect(int left, int top, int right, int bottom) {
		cropLeft = left;
		cropTop = top;
		cropRight = right;
		cropBottom = bottom;
	}

	/**
	 * Copies what is on screen inside the crop, not the source pixels, and trims the 3-pixel
	 * border stroke from each side. For example, a 756x756 crop gives a 750x750 bitmap. ARGB_8888
	 * keeps transparency, while RGB_565 drops it.
	 */
	public Bitmap getClippedBitmap(boolean withTransparent) {

		int parentLeft = 0;
		
		parentLeft = (int) borderPaint.getStrokeWidth();

		int w = cropRect.width() - (parentLeft * 2);
		int h = cropRect.height() - (parentLeft * 2);

		Rect desRect = new Rect();
		desRect.set(cropRect.left + parentLeft, cropRect.top + parentLeft,
				cropRect.right - parentLeft, cropRect.bottom - parentLeft);

		croppedBitmap = Bitmap.createBitmap(w, h, withTransparent ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(croppedBitmap);

		// Turning the cache off and then on makes getDrawingCache capture the current frame rather
		// than a stale one.
		setDrawingCacheEnabled(false);
		setWillNotCacheDrawing(false);
		setDrawingCacheEnabled(true);
		
		Rect canvasRect = new Rect();
		canvasRect.set(0, 0, w, h);
		
		canvas.drawBitmap(getDrawingCache(), desRect, canvasRect, null);
		setDrawingCacheEnabled(false);
		return croppedBitmap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every single-finger event clears the pinch start, so the next pinch begins from its own
		// first points.
		if (event.getPointerCount() == 1) {
			pinchX1 = -1;
			pinchX2 = -1;
			handleSingleTouch(event);
			
			mode = MODE_DRAG;
		} else {
			handleMultiTouch(event);
			
			mode = MODE_ZOOM;
		}
		return true;
	}

	private void handleSingleTouch(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			
			activePointerId = event.getPointerId(0);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			final float x = event.getX();
			final float y = event.getY();
			
			// Pan only when the previous gesture was not a pinch zoom.
			if (event.getPointerId(0) == activePointerId && mode != MODE_ZOOM) {
				if (matrix != null) {
					float[] values = new float[9];
					matrix.getValues(values);
					
					// Adds the finger's movement since the last event to the translation, so the
					// image follows the finger one to one.
					values[2] += x - lastX;
					values[5] += y - lastY;
					
					matrix.setValues(values);
				}
			}
			
			// Adopts a new first-pointer id without panning on this event, which avoids a jump
			// when a different finger becomes the first pointer.
			if (activePointerId != event.getPointerId(0)) {
				activePointerId = event.getPointerId(0);
			}
			lastX = x;
			lastY = y;
			invalidate();
			break;
		}
	}
	
	private void handleMultiTouch(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			float x1 = event.getX(0);
			float y1 = event.getY(0);
			float x2 = event.getX(1);
			float y2 = event.getY(1);
					
			// The first move of a pinch has no earlier pair, so it yields scale 1.
			if (pinchX1 < 0 || pinchX2 < 0) {
				pinchX1 = x1;
				pinchY1 = y1;
				pinchX2 = x2;
				pinchY2 = y2;
			}

			midX = 0f;
			midY = 0f;
			double pinchTwoFingerDistanceNow = Math.hypot(x2 - x1, y2 - y1);
			double pinchTwoFingerDistanceBefore = Math.hypot(pinchX2 - pinchX1, pinchY2 - pinchY1);
			// Ratio of the current finger distance to the previous one: 200 px now against 160 px
			// before gives 1.25.
			float scale = (float) (pinchTwoFingerDistanceNow / pinchTwoFingerDistanceBefore);
			
			float[] points = new float[]{pinchX1, pinchY1, pinchX2, pinchY2};
			if (matrix != null) {
				Matrix invert = new Matrix();
				if (matrix.invert(invert)) {
					// Maps the previous finger midpoint back into image coordinates to use as the
					// zoom focus.
					invert.mapPoints(points);
					midX = (points[0] + points[2]) / 2;
					midY = (points[1] + points[3]) / 2;
				}
				
				float[] values = new float[9];
				matrix.getValues(values);
				
				values[0] *= scale;
				values[4] *= scale;

				// Shifts the translation by (1 - scale) times the midpoint times the new scale
				// factor. For example, scale 1.25, midX 100 and a new factor of 0.5 shift it by
				// -12.5.
				values[2] += (1.0f - scale) * midX * values[0];
				values[5] += (1.0f - scale) * midY * values[4];
				
				matrix.setValues(values);
			}
			
			// Stores the current points so the next move scales against this event, not against
			// the pinch start.
			pinchX1 = x1;
			pinchY1 = y1;
			pinchX2 = x2;
			pinchY2 = y2;
			
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			pinchX1 = -1;
			pinchX2 = -1;
			break;
		}
	}
	
}
