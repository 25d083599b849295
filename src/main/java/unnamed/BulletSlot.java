/*
 * Pairs a pooled SplineMover bullet with an int frame value, and hands the bullet back to
 * Tower.bulletPool when the slot is released.
 */
package unnamed;

public final class BulletSlot {
	int releaseFrame;
	SplineMover bullet;

	protected BulletSlot() {
	}

	/**
	 * Returns the bullet to the shared pool and empties the slot; calling it on an empty slot
	 * does nothing.
	 */
	void release() {
		if (bullet != null) {
			Tower.bulletPool.release(bullet);
		}
		bullet = null;
	}
}
