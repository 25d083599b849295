/*
 * Callbacks from RadialMover when its outward or return move completes.
 */
package unnamed;

public interface MoveListener {

	public abstract void onFinishedBack();

	public abstract void onFinishedOut();

}
