package unnamed;

import android.graphics.PointF;

public interface ArrivalListener {
	/**
	 * target is null when the mover finished in instant mode.
	 */
	void onArrive(int kind, PointF position, Enemy target, TowerData owner, int effectDelay);
}
