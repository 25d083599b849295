/*
 * Node that hands itself to its recycler when a group drops it.
 */
package unnamed;

public class PooledNode extends Node {
	
	private final Recycler recycler;
	
	public PooledNode(Recycler recycler){
		this.recycler = recycler;
	}
	
	protected void onRemoved(){
		recycler.recycle(this);
	}
	
}
