/*
 * Circular touch button that draws its enabled or disabled image with a number label on top. When
 * pressed, the drawing shifts by 2 pixels and the pressed image is laid over the enabled image and
 * the label. Touches are ignored while the button is disabled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

public class ToggleButton extends TouchSprite {
	
	private int onImageId;
	private int offImageId;
	private int pressedImageId;
	public NumberLabel label;
	public boolean enabled;
	
	public ToggleButton(PointF centerPt, float radius, DigitSheet spriteSheet,
		int onImageId, int offImageId, int pressedImageId){
		super(centerPt, radius);
		
		this.onImageId = onImageId;
		this.offImageId = offImageId;
		this.pressedImageId = pressedImageId;
		
		label = new NumberLabel(spriteSheet, 4);
		label.setAlignment(NumberLabel.ALIGN_FLAG_CENTER_HORIZONTAL);
		// The label position is the center relative to the sprite's top-left position, lowered by
		// 10 scaled units, because draw translates to position first.
		label.setPosition(center.x - position.x, center.y - position.y + GameUtil.toScreenY(10));
		
		enabled = true;
	}
	
	public void setCenter(float x, float y){
		super.setCenter(x, y);
		label.setPosition(center.x - position.x, center.y - position.y + GameUtil.toScreenY(10));
	}
	
	public void draw(Canvas c){
		c.save();
		c.translate(position.x, position.y);
		if(this.pressed){
			c.translate(2, 2);
		}
		if(enabled){
			if(this.pressed){
				c.drawBitmap(GameUtil.loadBitmap(onImageId), 0, 0, null);
				label.draw(c);
				c.drawBitmap(GameUtil.loadBitmap(pressedImageId), 0, 0, null);
			}else{
				c.drawBitmap(GameUtil.loadBitmap(onImageId), 0, 0, null);
				label.draw(c);
			}
		}else{
			c.drawBitmap(GameUtil.loadBitmap(offImageId), 0, 0, null);
			label.draw(c);
		}
		c.restore();
	}
	
	protected Bitmap getIdleImage(){
		return GameUtil.loadBitmap(onImageId);
	}
	
	protected Bitmap getPressedImage(){
		return GameUtil.loadBitmap(onImageId);
	}
	
	public void onTouch(TouchPoint point){
		// While disabled, the touch never reaches TouchSprite's handling.
		if(enabled){
			super.onTouch(point);
		}
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	
	public void setLabelValue(int value){
		label.setValue(value);
	}
	
}
