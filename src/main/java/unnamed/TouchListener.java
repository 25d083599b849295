package unnamed;

public interface TouchListener {

	public void onPress(TouchSprite s);

	public void onRelease(TouchSprite s);

	public void onClick(TouchSprite s);

	/**
	 * pressedTime is the time accumulated since the last press.
	 */
	public void onTick(TouchSprite s, long pressedTime);
}
