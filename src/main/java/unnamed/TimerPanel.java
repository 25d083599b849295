/*
 * Panel group that holds two three-digit labels drawn over a fixed bitmap and an animated sprite,
 * all shifted by a settable offset. setState(1) restarts animation 0 with five loops. update then
 * advances it every 100 ms and returns to state 0 once it finishes. In state 0, draw uses the
 * four-argument draw form.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

public class TimerPanel extends NodeGroup {
	
	private static final int GENERIC_FRAME = 67;
	/**
	 * Computed once at class load by centering the bitmap on design point (95,36) scaled to the
	 * screen, so GameUtil must be ready before this class is first used.
	 */
	private static final PointF bitmapOffset;
	private static final PointF animationPosition;
	
	static {
		Bitmap bmp = GameUtil.loadBitmap(GENERIC_FRAME);
		bitmapOffset = new PointF(
			GameUtil.toScreenX(95) - (bmp.getWidth() >> 1),
			GameUtil.toScreenY(36) - (bmp.getHeight() >> 1));
		animationPosition = new PointF(
			GameUtil.toScreenX(25), GameUtil.toScreenY(28));
	}
	
	private NumberLabel primaryLabel;
	private NumberLabel secondaryLabel;
	float offsetX;
	float offsetY;
	
	private AnimatedSprite animation;
	
	private long elapsedTime;
	
	private int state;
	
	public TimerPanel(int initialValue, DigitSheet spriteSheet){
		// Capacity 2 holds exactly the two labels added below.
		super(2);
		
		primaryLabel = new NumberLabel(spriteSheet, 3);
		primaryLabel.setValue(initialValue);
		
		secondaryLabel = new NumberLabel(spriteSheet, 3);
		secondaryLabel.setValue(initialValue);
		
		primaryLabel.setPosition(GameUtil.toScreenX(93), GameUtil.toScreenY(32));
		primaryLabel.setAlignment((byte)(NumberLabel.ALIGN_FLAG_RIGHT | NumberLabel.ALIGN_FLAG_BOTTOM));
		
		secondaryLabel.setPosition(GameUtil.toScreenX(95), GameUtil.toScreenY(36));
		// Alignment 20 equals NumberLabel's reset value, so setAlignment skips layout here.
		secondaryLabel.setAlignment((byte)20);
		
		offsetX = 0F;
		offsetY = 0F;
		
		animation = new AnimatedSprite(2);
		animation.reset();
		animation.setLoops(1);
		
		add(primaryLabel);
		add(secondaryLabel);
	}
	
	public void setOffset(float x, float y){
		offsetX = x;
		offsetY = y;
	}
	
	public void setPrimaryValue(int value){
		primaryLabel.setValue(value);
	}
	
	public void update(long elapsedMillis){
		super.update(elapsedMillis);
		
		switch(state){
		case 1:
			elapsedTime += elapsedMillis;
			// The test is strictly greater than 100, so 200 ms advances once and carries 100 to
			// the next update.
			while(elapsedTime > 100){
				elapsedTime -= 100;
				animation.advance();
			}
			if(animation.isFinished()){
				setState(0);
			}
			break;
		}
	}
	
	public void draw(Canvas c){
		c.save();
		c.translate(offsetX, offsetY);
		switch(state){
		case 0:
			animation.draw(c, animationPosition.x, animationPosition.y, 0, 0);
			break;
		case 1:
			animation.draw(c, animationPosition.x, animationPosition.y);
			break;
		}
		c.save();
		c.translate(bitmapOffset.x, bitmapOffset.y);
		c.drawBitmap(GameUtil.loadBitmap(GENERIC_FRAME), 0, 0, null);
		c.restore();
		
		super.draw(c);
		c.restore();
	}
	
	public void setSecondaryValue(int value){
		secondaryLabel.setValue(value);
	}
	
	public void setDepth(float depth){
		super.setDepth(depth);
		// Passes the depth down to both labels as well.
		primaryLabel.setDepth(depth);
		secondaryLabel.setDepth(depth);
	}
	
	public void setState(int state){
		this.state = state;
		
		switch(state){
		case 1:
			animation.reset();
			animation.setAnimation(0);
			animation.setLoops(5);
			break;
		}
	}
	
}
