/*
 * Draws one loaded bitmap centered on an anchor point, and reloads it before drawing if it was
 * recycled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ImageSprite extends Node {
	
	public float anchorX, anchorY;
	public float drawX, drawY;
	protected int imageId;
	protected Bitmap image;
	Paint paint;
	
	public ImageSprite(int imageId, float anchorX, float anchorY){
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		setImage(imageId);
		paint = new Paint(GameUtil.textPaint);
	}
	
	public void setImage(int imageId){
		this.imageId = imageId;
		image = GameUtil.loadBitmap(this.imageId);
		// The top-left corner is the anchor minus half the size; a 64x32 image anchored at
		// (100,50) draws from (68,34).
		drawX = anchorX - (image.getWidth() >> 1);
		drawY = anchorY - (image.getHeight() >> 1);
	}
	
	public void draw(Canvas c){
		c.save();
		c.translate(drawX, drawY);
		
		if(image.isRecycled()) image = GameUtil.loadBitmap(imageId);
		
		c.drawBitmap(image, 0, 0, paint);
		c.restore();
	}
	
	public final int getImageId(){
		return imageId;
	}
	
}
