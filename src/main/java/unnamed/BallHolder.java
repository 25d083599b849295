package unnamed;

public final class BallHolder {
	int holderIndex;
	SplineMover ball;

	protected BallHolder() {
	}

	/**
	 * Returns the ball to the shared pool and empties the holder; calling it on an empty holder
	 * does nothing.
	 */
	void release() {
		if (ball != null) {
			AbstractGlow.bitmapCache.release(ball);
		}
		ball = null;
	}
}
