/*
 * ImageView that draws its drawable cropped to a circle, with an optional fill behind it and a
 * border ring on top. Each image setter turns the current drawable into a Bitmap, then setupShader
 * builds a BitmapShader and fits a square into the padded area. From that square it derives the
 * border circle and an inner image circle, and updateShaderMatrix scales and centers the bitmap to
 * cover the inner circle. setupShader is deferred until init has run and skipped while the view
 * has no size, and onSizeChanged runs it again. With circular transformation disabled, plain
 * ImageView drawing is used.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.call2me.R;

public class CircleImageView extends ImageView {
	/**
	 * The shader matrix always covers and centers the image, so only this scale type is accepted.
	 */
	private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	/**
	 * outerBounds is the square inside the padding. innerBounds is that square inset by the border
	 * unless the border overlays the image.
	 */
	private final RectF innerBounds = new RectF();
	private final RectF outerBounds = new RectF();

	private Bitmap bitmap;
	private BitmapShader bitmapShader;
	private int bitmapWidth;
	private int bitmapHeight;

	private float innerRadius;
	private float borderRadius;

	private final Matrix shaderMatrix = new Matrix();

	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final Paint fillPaint = new Paint();

	private int borderColor = Color.BLACK;
	private int borderWidth = 0;
	private int fillColor = 0;

	private boolean initialized;
	/**
	 * With no initializer, this keeps a true value set by setters that run from the superclass
	 * constructor.
	 */
	private boolean setupPending;
	private boolean borderOverlay;
	private boolean disableCircularTransformation;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView, defStyle, 0);

		borderWidth = a.getDimensionPixelSize(
				R.styleable.CircleImageView_civ_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_civ_border_color,
				Color.BLACK);

		borderOverlay = a
				.getBoolean(R.styleable.CircleImageView_civ_border_overlay,
						false);

		fillColor = a.getColor(R.styleable.CircleImageView_civ_fill_color,
				Color.TRANSPARENT);

		a.recycle();

		init();
	}

	private void init() {
		// super is called directly, because this class's override sets nothing.
		super.setScaleType(SCALE_TYPE);
		initialized = true;

		if (setupPending) {
			setupShader();
			setupPending = false;
		}
	}

	@Override
	public ScaleType getScaleType() {
		return SCALE_TYPE;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// CENTER_CROP is accepted silently, since init has already applied it.
		if (scaleType != SCALE_TYPE) {
			throw new IllegalArgumentException(String.format(
					"ScaleType %s not supported.", scaleType));
		}
	}

	@Override
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		// Letting the bounds adjust to the image would fight the fixed square geometry.
		if (adjustViewBounds) {
			throw new IllegalArgumentException(
					"adjustViewBounds not supported.");
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (disableCircularTransformation) {
			super.onDraw(canvas);
			return;
		}

		if (bitmap == null) {
			return;
		}

		// Drawn in order: the fill under the image, then the image, then the border ring on top.
		if (fillColor != Color.TRANSPARENT) {
			canvas.drawCircle(innerBounds.centerX(), innerBounds.centerY(),
					innerRadius, fillPaint);
		}
		canvas.drawCircle(innerBounds.centerX(), innerBounds.centerY(),
				innerRadius, imagePaint);
		if (borderWidth > 0) {
			canvas.drawCircle(outerBounds.centerX(), outerBounds.centerY(),
					borderRadius, borderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setupShader();
	}

	public int getBorderColor() {
		return borderColor;
	}

	/**
	 * Only the paint changes here and the geometry stays the same, so invalidate is enough. Width
	 * and overlay changes rebuild through setupShader instead.
	 */
	public void setBorderColor(@ColorInt int borderColor) {
		if (borderColor == this.borderColor) {
			return;
		}

		this.borderColor = borderColor;
		borderPaint.setColor(this.borderColor);
		invalidate();
	}

	@Deprecated
	public void setBorderColorResource(@ColorRes int borderColorRes) {
		// Resolves the resource with the single-argument Resources.getColor, ignoring any theme.
		setBorderColor(getContext().getResources().getColor(borderColorRes));
	}

	@Deprecated
	public int getFillColor() {
		return fillColor;
	}

	@Deprecated
	public void setFillColor(@ColorInt int fillColor) {
		if (fillColor == this.fillColor) {
			return;
		}

		this.fillColor = fillColor;
		fillPaint.setColor(fillColor);
		invalidate();
	}

	@Deprecated
	public void setFillColorResource(@ColorRes int fillColorRes) {
		setFillColor(getContext().getResources().getColor(fillColorRes));
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth) {
			return;
		}

		// A new width changes both radii and the inner bounds, so the whole setup runs again.
		this.borderWidth = borderWidth;
		setupShader();
	}

	public void setBorderOverlay(boolean borderOverlay) {
		if (borderOverlay == this.borderOverlay) {
			return;
		}

		this.borderOverlay = borderOverlay;
		setupShader();
	}

	public void setDisableCircularTransformation(
			boolean disableCircularTransformation) {
		if (this.disableCircularTransformation == disableCircularTransformation) {
			return;
		}

		this.disableCircularTransformation = disableCircularTransformation;
		// When disabled, updateBitmap drops the bitmap and onDraw hands drawing to ImageView.
		updateBitmap();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		updateBitmap();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBitmap();
	}

	@Override
	public void setImageResource(@DrawableRes int resId) {
		super.setImageResource(resId);
		updateBitmap();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		updateBitmap();
	}

	private ColorFilter colorFilter;

	@Override
	public void setColorFilter(ColorFilter cf) {
		// The filter is kept here and applied to imagePaint, not passed to ImageView.
		if (cf == colorFilter) {
			return;
		}

		colorFilter = cf;
		updateColorFilter();
		invalidate();
	}

	@Override
	public ColorFilter getColorFilter() {
		return colorFilter;
	}

	private void updateColorFilter() {
		// Guards against a call made before this class's field initializers have run, such as from
		// the superclass constructor.
		if (imagePaint != null) {
			imagePaint.setColorFilter(colorFilter);
		}
	}

	/**
	 * A BitmapDrawable's own bitmap is reused without copying, and a ColorDrawable is painted into
	 * a 2x2 bitmap. Any other drawable is rendered at its intrinsic size. A drawable reporting -1
	 * makes createBitmap throw, which is caught here and returns null.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {

		if (drawable == null) {
			return null;
		} else if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		try {
			Bitmap bitmap;

			if (drawable instanceof ColorDrawable) {
				bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(), BITMAP_CONFIG);
			}

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void updateBitmap() {
		if (disableCircularTransformation) {
			bitmap = null;
		} else {
			// This runs after every image change, so bitmap always tracks the current drawable.
			bitmap = drawableToBitmap(getDrawable());
		}
		setupShader();
	}

	private void setupShader() {
		if (!initialized) {
			// The setup is finished later by init, once construction is complete.
			setupPending = true;
			return;
		}

		if (getWidth() == 0 && getHeight() == 0) {
			// Not laid out yet. onSizeChanged calls this again when a size arrives.
			return;
		}

		if (bitmap == null) {
			// With no bitmap, the view is only redrawn, and onDraw returns early.
			invalidate();
			return;
		}

		bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);

		imagePaint.setAntiAlias(true);
		imagePaint.setShader(bitmapShader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(fillColor);

		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();

		outerBounds.set(getSquareBounds());
		// A stroke is centered on its path, so the width is taken off the diameter to keep the
		// ring inside the square. For a 100px square with border 4, the radius is 48 and the
		// stroke spans 46 to 50.
		borderRadius = Math.min((outerBounds.height() - borderWidth) / 2.0f,
				(outerBounds.width() - borderWidth) / 2.0f);

		innerBounds.set(outerBounds);
		if (!borderOverlay && borderWidth > 0) {
			// Insetting by one pixel less than the border lets the image run one pixel under the
			// ring. For example, 100px with border 4 gives a 94px inner square and radius 47.
			innerBounds.inset(borderWidth - 1.0f, borderWidth - 1.0f);
		}
		innerRadius = Math.min(innerBounds.height() / 2.0f,
				innerBounds.width() / 2.0f);

		updateColorFilter();
		updateShaderMatrix();
		invalidate();
	}

	/**
	 * Largest square centered in the padded area. For example, 120x100 with no padding gives side
	 * 100, with left at 10 and top at 0.
	 */
	private RectF getSquareBounds() {
		int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int availableHeight = getHeight() - getPaddingTop()
				- getPaddingBottom();

		int sideLength = Math.min(availableWidth, availableHeight);

		float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
		float top = getPaddingTop() + (availableHeight - sideLength) / 2f;

		return new RectF(left, top, left + sideLength, top + sideLength);
	}

	private void updateShaderMatrix() {
		float dx = 0;
		float dy = 0;

		float scale;
		shaderMatrix.set(null);

		// Aspect ratios are compared by cross-multiplying. A relatively wider bitmap is scaled to
		// the height and centered on x. For example, 200x100 into 94x94 gives scale 0.94 and width
		// 188, so dx = (94 - 188) / 2 = -47.
		if (bitmapWidth * innerBounds.height() > innerBounds.width()
				* bitmapHeight) {
			scale = innerBounds.height() / (float) bitmapHeight;
			dx = (innerBounds.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = innerBounds.width() / (float) bitmapWidth;
			dy = (innerBounds.height() - bitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		// Adding 0.5 then casting to int snaps the offset to a whole pixel. A negative value is
		// cut toward zero, so -47 becomes (int) -46.5 = -46.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + innerBounds.left,
				(int) (dy + 0.5f) + innerBounds.top);

		bitmapShader.setLocalMatrix(shaderMatrix);
	}
}
