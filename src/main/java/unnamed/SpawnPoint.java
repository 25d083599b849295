package unnamed;

/**
 * Launch offset for a shot; type becomes the animation frame that releases it.
 */
public final class SpawnPoint {
	int type;
	float offsetX, offsetY;
	
	public SpawnPoint(int type, float offsetX, float offsetY) {
		this.type = type;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}	
}
