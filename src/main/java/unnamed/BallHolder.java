package unnamed;

public final class BallHolder {
	int releaseFrame;
	SplineMover bullet;

	protected BallHolder() {
	}

	/**
	 * Returns the bullet to the shared pool and empties the holder; calling it on an empty holder
	 * does nothing.
	 */
	void release() {
		if (bullet != null) {
			AbstractGlow.bulletPool.release(bullet);
		}
		bullet = null;
	}
}
