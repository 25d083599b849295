package unnamed;

/**
 * Takes back a pooled item once it is done with.
 */
public interface GameContext {
	void recycle(Object item);
}
