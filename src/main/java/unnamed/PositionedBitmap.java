/*
 * Plain data holder pairing a Bitmap with an x and y offset.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 纹理偏移
 * 
 */
class PositionedBitmap {
	Bitmap bitmap;
	float offsetX;
	float offsetY;
}
