package unnamed;

public final class BulletSlot {
	int releaseFrame;
	SplineMover bullet;

	protected BulletSlot() {
	}

	/**
	 * Returns the bullet to the shared pool and empties the holder; calling it on an empty holder
	 * does nothing.
	 */
	void release() {
		if (bullet != null) {
			Tower.bulletPool.release(bullet);
		}
		bullet = null;
	}
}
