/*
 * Sends a recycled node back to its pool: first release, then the pool's onRecycled hook.
 */
package unnamed;

class PoolRecycler implements Recycler {
	
	final NodePool pool;
	
	PoolRecycler(NodePool pool){
		this.pool = pool;
	}
	
	public void recycle(PooledNode item){
		pool.release(item);
		pool.onRecycled(item);
	}

	public void recycle(Object item) {
		recycle((PooledNode)item);
	}
	
}
