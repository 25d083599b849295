/*
 * Implementations receive the tapped sprite itself, so one listener can serve several sprites.
 */
package unnamed;

/**
 * Told when a ClickableSprite is tapped.
 */
public interface ClickListener {
	void onNodeClicked(ClickableSprite s);
}
