/*
 * Single-method callback interface that carries the new state as a plain int.
 */
package unnamed;

/**
 * Told when a ClickableSprite changes state.
 */
public interface StateListener {
	void onStateChanged(int state);
}
