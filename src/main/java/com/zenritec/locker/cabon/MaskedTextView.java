/*
 * Draws a fixed "slide me" or "slide to unlock" label whose gray-to-white gradient slides across
 * the text while animation is on. setStart switches the animation and redraws. Each onDraw
 * advances the offset by MOVE_SPEED and, while started, invalidates itself again. Text size and
 * position come from the static SwipeImage.winHeight.
 */
package com.zenritec.locker.cabon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class MaskedTextView extends View {

	private float moveX = 0;
	private Paint txtPaint;
	public Typeface typeface;
	private static final int MOVE_SPEED = 5; // The text reflection moving speed
	private SwipeImage swipeImage;
	// Set whether times to start moving
	private boolean start = false;

	public MaskedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		// 取得字體
		typeface = Typeface.createFromAsset(getContext().getAssets(),
				"Roboto-Regular.ttf"); 		

		// 配置畫筆 Configuration Brush
		txtPaint = new Paint();
		txtPaint.setColor(Color.GRAY);
		txtPaint.setFakeBoldText(true);
		txtPaint.setAntiAlias(true);
	
		// The gradient spans 200px and stays gray until the 60% stop, turning white by the end.
		// MIRROR repeats it back and forth, so shifting the local matrix sweeps the white
		// highlight along the text.
		LinearGradient shader = new LinearGradient(0, 0, 200, 0, new int[] {
				Color.argb(255, 120, 120, 120), Color.argb(255, 120, 120, 120),
				Color.argb(255, 120, 120, 120), Color.argb(255, 255, 255, 255) }, new float[] { 0.0f, 0.3f, 0.6f, 1f },
				Shader.TileMode.MIRROR);
		txtPaint.setShader(shader);

		swipeImage = new SwipeImage();
	    swipeImage.getheight();
	  
	}

	public void setStart(boolean start) {
		this.start = start;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// moveX grows on every draw, even while stopped, so a restart resumes from a later offset.
		// For example, after 10 frames the gradient is shifted 50px.
		moveX += MOVE_SPEED;
		Matrix matrix = new Matrix();
		if (start) {
			matrix.setTranslate(moveX, 0);
			// Invalidating inside onDraw schedules the next frame; this is what keeps the
			// highlight moving until setStart(false).
			invalidate();
		} else {
			matrix.setTranslate(0, 0);
		}
		txtPaint.getShader().setLocalMatrix(matrix);

		float w;
		// Branches are tried in order: above 500 is large, 321 to 500 medium, 320 or less small.
		if (SwipeImage.winHeight > 500) {

		w = 44.0f;
	

		txtPaint.setTextSize(w);
		txtPaint.setTypeface(typeface);
		canvas.drawText("slide me", 140.0f, 50.0f, txtPaint);
		}
		else if (SwipeImage.winHeight > 320 && SwipeImage.winHeight <= 500) {
		
			w = 28.0f;		

			txtPaint.setTextSize(w);
			txtPaint.setTypeface(typeface);
			canvas.drawText("slide me", 100.0f, 40.0f, txtPaint);
		}
		else if (SwipeImage.winHeight < 400) {
			w = 22.0f;
	
			txtPaint.setTextSize(w);
			txtPaint.setTypeface(typeface);
			canvas.drawText("slide to unlock", 75.0f, 30.0f, txtPaint);
		}
	}
}
