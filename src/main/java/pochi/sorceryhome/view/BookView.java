/*
 * Draws the stored code on demand: setCode keeps the node and invalidates, and onDraw splits the
 * code text into one bead per entry and places them on a circle. One Paint is shared by every
 * draw, so its style and colour are reset before each shape.
 */
package pochi.sorceryhome.view;

import app.home.ui.CodeNode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows how to draw a code: its beads evenly round a circle, clockwise from the right as
 * SorceryView.createRing places them, each marked with its tap number. Shows nothing until a code
 * is set.
 */
public class BookView extends View {
	public CodeNode code;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BookView(Context context, AttributeSet attributes) {
		super(context, attributes);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setCode(CodeNode code) {
		this.code = code;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (code == null) return;
		// "0 2 1 " lists the beads clockwise from the first tap: tap 1, then tap 3, then tap 2.
		String[] taps = code.code.trim().split(" ");
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// For example, a 400x600 view gives centre (200, 300), a radius of 140 and a bead radius
		// of 35, so the stroke is 4.375 and the labels are 35 pixels tall.
		float radius = Math.min(centerX, centerY) * 0.7f;
		float beadRadius = radius / 4;
		paint.setStrokeWidth(beadRadius / 8);
		paint.setTextSize(beadRadius);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(centerX, centerY, radius, paint);
		for (int i = 0; i < taps.length; i++) {
			// Bead i sits at the angle 2π·i/n, and because screen y grows downwards this runs
			// clockwise: three beads fall at 0°, 120° and 240° from the right.
			float x = (float) (radius * Math.cos(2 * Math.PI / taps.length * i) + centerX);
			float y = (float) (radius * Math.sin(2 * Math.PI / taps.length * i) + centerY);
			// Each bead is filled dark grey, then outlined in white, which also leaves the paint
			// white for the label and for the next draw's ring.
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.DKGRAY);
			canvas.drawCircle(x, y, beadRadius, paint);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(x, y, beadRadius, paint);
			paint.setStyle(Paint.Style.FILL);
			// Entries are zero-based tap indices and are shown one-based. The baseline is lowered
			// by a third of the bead radius to bring the digit near the bead's centre.
			canvas.drawText(String.valueOf(Integer.parseInt(taps[i]) + 1), x, y + beadRadius / 3, paint);
		}
	}
}
