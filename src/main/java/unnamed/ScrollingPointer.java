/*
 * Keeps a sprite fixed on screen inside the scrolling LevelScene. draw adds scrollX back after the
 * scene has shifted the canvas by -scrollX, and onTouch removes the scrollX that the scene added
 * to the touch x.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

class ScrollingPointer extends RadialMover {

	final LevelScene scene;

	ScrollingPointer(LevelScene scene, int type, int normalImage, int hitImage,
				 PointF origin, float angle, float radius, float hitSize) {
		super(type, normalImage, hitImage, origin, angle, radius, hitSize);
		this.scene = scene;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(scene.scrollX, 0);
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	public void onTouch(TouchPoint e) {
		e.x -= scene.scrollX;
		super.onTouch(e);
	}

}
