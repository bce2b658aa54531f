/*
 * An EditText that draws a hairline along its bottom edge after the normal text drawing. The
 * line's colour is looked up by name through ResourceUtils.
 */
package com.bradaria.sdkplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bradaria.sdkplay.utils.ResourceUtils;

/**
 * 底部带有下划线的EditText
 */
public class UnderLineEditText extends EditText {

	private Paint underlinePaint;

	/**
	 * @see {@link View#View(Context)}
	 */
	public UnderLineEditText(Context context) {
		this(context, null);
	}

	/**
	 * @see {@link View#View(Context, AttributeSet)}
	 */
	public UnderLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		underlinePaint = new Paint();
		underlinePaint.setStyle(Paint.Style.STROKE);
		underlinePaint.setColor(ResourceUtils
				.getColor(context, "underline_color"));
	}

	/**
	 * @see {@link View#View(Context, AttributeSet, int)}
	 */
	public UnderLineEditText(Context context, AttributeSet attrs, int defStyle) {
		// The defStyle argument is dropped, so this constructor behaves the same as the
		// two-argument one.
		this(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn at height minus one so the line falls on the last pixel row inside the view's
		// bounds.
		canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1,
				underlinePaint);
	}

}
