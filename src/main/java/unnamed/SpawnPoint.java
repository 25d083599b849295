package unnamed;

/**
 * Launch offset for a shot; releaseFrame is the animation frame that releases it.
 */
public final class SpawnPoint {
	int releaseFrame;
	float offsetX, offsetY;
	
	public SpawnPoint(int releaseFrame, float offsetX, float offsetY) {
		this.releaseFrame = releaseFrame;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}	
}
