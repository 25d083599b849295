/*
 * Single callback interface; Tower passes one to its superclass constructor.
 */
package unnamed;

/**
 * Takes back a pooled item once it is done with.
 */
public interface Recycler {
	void recycle(Object item);
}
