/*
 * Keeps a reusable array of pooled nodes whose first count slots are in use. obtain hands out the
 * next slot, building its node reflectively on first use, and release moves a returned node to
 * just past the in-use range.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

public class NodePool {
	
	PooledNode[] items;
	Recycler recycler;
	int count;
	Constructor constructor;
	
	public NodePool(Class nodeClass, int capacity){
		// nodeClass must be a PooledNode subclass with a public constructor taking a Recycler.
		items = (PooledNode[])Array.newInstance(nodeClass, capacity);
		count = 0;
		
		recycler = new PoolRecycler(this);
		
		try {
			constructor = nodeClass.getConstructor(Recycler.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requires count below capacity; otherwise the array access throws.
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
	
	public void release(PooledNode item){
		synchronized(this){
			for(int i = 0;i<count;i++){
				if(items[i] == item){
					PooledNode released = items[i];
					--count;
					for(int j = i;j<count;j++){
						items[j] = items[j + 1];
					}
					// The released node lands in the first free slot, so the next obtain reuses
					// it.
					items[count] = released;
					break;
				}
			}
		}
	}
	
}
