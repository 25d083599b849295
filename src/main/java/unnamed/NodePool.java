package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

public class NodePool {
	
	PooledNode[] items;
	GameContext recycler;
	int count;
	Constructor constructor;
	
	public NodePool(Class cl, int capacity){
		// cl must be a PooledNode subclass with a public constructor taking a GameContext.
		items = (PooledNode[])Array.newInstance(cl, capacity);
		count = 0;
		
		recycler = new PoolRecycler(this);
		
		try {
			constructor = cl.getConstructor(GameContext.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reuses the slot at count or constructs a new node there. Past capacity this throws; a failed
	 * construction returns null.
	 */
	public PooledNode obtain(){
		if(items[count] == null){
			try {
				items[count] = (PooledNode)constructor.newInstance(recycler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return items[count++];
	}
	
	public PooledNode get(int index){
		return items[index];
	}
	
	public void onRecycled(PooledNode item){
	}
	
	public int size(){
		return count;
	}
	
	/**
	 * Moves the item just past the live ones, keeping the others in order: releasing b from
	 * [a,b,c] gives [a,c,b] with count 2, so the next obtain reuses b.
	 */
	public void release(PooledNode item){
		synchronized(this){
			for(int i = 0;i<count;i++){
				if(items[i] == item){
					PooledNode temp = items[i];
					--count;
					for(int i2 = i;i2<count;i2++){
						items[i2] = items[i2 + 1];
					}
					items[count] = temp;
					break;
				}
			}
		}
	}
	
}
