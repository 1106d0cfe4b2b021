/*
 * Draws a copy of another drawable recoloured with one tint color. The constructor renders the
 * source once into a bitmap at its intrinsic size, and each draw rebuilds the tinted bitmap from
 * it before placing it on the canvas. The tint is set through setColorFilter(int, Mode).
 */
package valrarix._engine30;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class TintedDrawable extends Drawable {
	private Bitmap sourceBitmap;
	private Bitmap tintedBitmap;
	private Canvas tintCanvas;
	private int tintColor;

	public TintedDrawable(Drawable drawable) {
		// Bitmap.createBitmap rejects widths and heights of 0 or less, so the wrapped drawable
		// needs a positive intrinsic size.
		sourceBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(sourceBitmap);
		drawable.draw(canvas);

		tintedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		tintCanvas = new Canvas(tintedBitmap);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// The bitmap is centred across the width, with its middle at three quarters of the height:
		// bounds of 100 by 100 and a 20 by 20 bitmap give x 40 and y 65.
		float x = (bounds.width() - sourceBitmap.getWidth()) / 2.0f;
		float y = (bounds.height() * 0.75f) - sourceBitmap.getHeight() / 2.0f;

		tintCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		tintCanvas.drawBitmap(sourceBitmap, 0, 0, null);
		// SRC_ATOP paints the tint only where the source has pixels and keeps their alpha; the
		// initial tintColor of 0 is fully transparent and leaves the source as it is.
		tintCanvas.drawColor(tintColor, PorterDuff.Mode.SRC_ATOP);

		canvas.drawBitmap(tintedBitmap, x, y, null);
	}

	@Override
	public int getOpacity() {
		return android.graphics.PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		tintColor = color;
	}
}
