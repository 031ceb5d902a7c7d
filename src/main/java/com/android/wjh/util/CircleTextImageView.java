package com.android.wjh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle: the image is cropped to a centred circle (scaled to fill it),
 * and a text set with setText is drawn centred on top of it. Without an image the circle is
 * filled with FILL_COLOR.
 */
public class CircleTextImageView extends ImageView {

	private static final int FILL_COLOR = 0xFF5BA3E6;
	private static final int TEXT_COLOR = Color.WHITE;

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private String text;

	public CircleTextImageView(Context context) {
		super(context);
		init();
	}

	public CircleTextImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(FILL_COLOR);
		textPaint.setColor(TEXT_COLOR);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The text drawn in the middle of the circle; null draws none.
	 */
	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (contentWidth <= 0 || contentHeight <= 0) {
			return;
		}
		float radius = Math.min(contentWidth, contentHeight) / 2f;
		float cx = getPaddingLeft() + contentWidth / 2f;
		float cy = getPaddingTop() + contentHeight / 2f;

		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap != null) {
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
			shaderMatrix.reset();
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
			shader.setLocalMatrix(shaderMatrix);
			bitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, radius, bitmapPaint);
		} else {
			if (getDrawable() instanceof ColorDrawable) {
				fillPaint.setColor(((ColorDrawable) getDrawable()).getColor());
			} else {
				fillPaint.setColor(FILL_COLOR);
			}
			canvas.drawCircle(cx, cy, radius, fillPaint);
		}

		if (text != null && text.length() > 0) {
			// The text fills at most 70% of the circle's width.
			textPaint.setTextSize(radius * 0.6f);
			float textWidth = textPaint.measureText(text);
			if (textWidth > radius * 1.4f) {
				textPaint.setTextSize(textPaint.getTextSize() * radius * 1.4f / textWidth);
			}
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
		}
	}

	/**
	 * The drawable as a bitmap: a BitmapDrawable's own bitmap, any other drawable with a size
	 * drawn into a new one, else null.
	 */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null || drawable instanceof ColorDrawable) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
