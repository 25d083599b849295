/*
 * Renders "HH" into a 200x100 bitmap through GameUtil.canvas, then measures the rows that hold ink
 * to check the vertical anchor and the glyph height.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help text: text anchored at 0 hangs below its point, at the size it is given. */
@RunWith(RobolectricTestRunner.class)
public class DrawTextTest {

	@Test
	public void textHangsBelowItsPointAtTheGivenSize() {
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		GameUtil.canvas = new Canvas(bitmap);
		GameUtil.drawTextAligned("HH", 0, 2, 10, 10, Color.WHITE, 0, Paint.Style.FILL, 20, 1);
		// -1 marks that no ink has been found yet; the scan keeps the first and last row with a
		// pixel above half opacity.
		int top = -1, bottom = -1;
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (Color.alpha(bitmap.getPixel(x, y)) > 128) {
					if (top < 0)
						top = y;
					bottom = y;
				}
		// With y 10 as the anchor, no ink may start above row 10.
		assertTrue(top >= 10);
		assertEquals(14, bottom - top + 1, 2); // the cap height of 20 px text
	}
}
