/*
 * Each draw clips the ImageView's normal drawing to a rounded rectangle, then strokes a border
 * along the same outline. The setters only change the paint or the radius and call invalidate, so
 * a change shows on the next draw.
 */
package com.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image is clipped to rounded corners, with an optional border.
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();
	private final RectF rect = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the outline is stroked. The stroke width starts at 0, so no border is drawn until
		// setBorderWidth sets one.
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidate();
	}

	public void setBorderWidth(int width) {
		borderPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A stroke is centred on its path, so insetting by half its width keeps the border inside
		// the view; a width of 3 gives an inset of 1.5.
		float inset = borderPaint.getStrokeWidth() / 2;
		rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		clip.reset();
		clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		// save and restore confine the clip to the image, so the border drawn afterwards is not
		// clipped.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (borderPaint.getStrokeWidth() > 0) {
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
		}
	}
}
