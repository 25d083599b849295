package unnamed;

import android.graphics.PointF;

public interface ArrivalListener {
	/**
	 * layer is null when the mover finished in instant mode.
	 */
	void onArrive(int kind, PointF position, Enemy layer, TowerData owner, int level);
}
