package unnamed;

public class PooledNode extends Node {
	
	private final GameContext pool;
	
	public PooledNode(GameContext pool){
		this.pool = pool;
	}
	
	/**
	 * When a group detaches this node, it is handed back to the pool it came from.
	 */
	protected void onRemoved(){
		pool.recycle(this);
	}
	
}
