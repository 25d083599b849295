/*
 * Animated sprite drawn at a set point. It advances one frame per frameInterval milliseconds of
 * update time, which defaults to 100.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

public class TimedSprite extends AnimatedSprite {
	
	protected PointF position;
	
	protected int flags;
	protected int frameInterval;
	protected long accumulator;
	
	public TimedSprite(int sheetId){
		super(sheetId);
		position = new PointF();
		frameInterval = 100;
	}
	
	public final void setPosition(float x, float y){
		position.set(x, y);
	}
	
	public void update(long elapsedMillis){
		accumulator += elapsedMillis;
		// A long step advances several frames: 250 ms at 100 ms per frame advances twice and
		// carries 50. frameInterval must be positive or the loop never exits.
		while(accumulator >= frameInterval){
			accumulator -= frameInterval;
			advance();
		}
	}
	
	public void draw(Canvas c){
		c.save();
		c.translate(position.x, position.y);
		draw(c, 0, 0, flags);
		c.restore();
	}
	
	public void setAnimation(int animation){
		super.setAnimation(animation);
		accumulator = 0;
	}
	
	public final void setFlags(int flags){
		this.flags = flags;
	}
	
	public final void setFrameInterval(int interval){
		frameInterval = interval;
	}
	
	public final PointF getPosition(){
		return position;
	}
	
}
