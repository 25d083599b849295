/*
 * Holds child nodes in fixed-capacity arrays and forwards update, draw, key and touch calls to
 * them in array order. Added children wait in a pending array until the next update or
 * commitChildren moves them in, calls onAttached and re-sorts by depth. Children flagged removed
 * are dropped during update after onRemoved runs. A spin on an atomic flag keeps add from scanning
 * while a commit is under way.
 */
package unnamed;

import android.graphics.Canvas;

import java.util.concurrent.atomic.AtomicBoolean;

public class NodeGroup extends Node {
	
	private int capacity;
	private Node[] activeChildren;
	private int activeCount;
	private Node[] pendingChildren;
	private int pendingCount;
	private AtomicBoolean addLock;
	
	/**
	 * Capacity stays 0, so the init run from Node's constructor makes zero-length arrays and add
	 * stores nothing.
	 */
	public NodeGroup(){
	}
	
	public NodeGroup(int maxSize){
		capacity = maxSize;
		// Node's constructor already ran init while capacity was still 0; this second call builds
		// arrays of the real size.
		init();
	}
	
	protected void init(){
		super.init();
		activeChildren = new Node[capacity];
		pendingChildren = new Node[capacity];
		activeCount = 0;
		pendingCount = 0;
		addLock = new AtomicBoolean();
	}
	
	public void update(long elapsedMillis){
		commitChildren();
		
		for(int i = 0;i<activeCount;i++){
			
			if(activeChildren[i].removed){
				activeChildren[i].onRemoved();
				
				activeChildren[i].removed = false;
				activeChildren[i].parent = null;
				
				--activeCount;
				for(int j = i;j < activeCount;j++){
					activeChildren[j] = activeChildren[j + 1];
				}
				activeChildren[activeCount] = null;
				
				// Step back so the child just shifted into slot i is not skipped.
				--i;
			}else{
				activeChildren[i].update(elapsedMillis);
			}
			
		}
	}
	
	public void draw(Canvas c){
		for(int i = 0;i<activeCount;i++){
			activeChildren[i].draw(c);
		}
	}
	
	public void onKey(KeyInput key){
		for(int i = 0;i<activeCount;i++){
			activeChildren[i].onKey(key);
		}
	}
	
	public void onTouch(TouchPoint point){
		for(int i = 0;i<activeCount;i++){
			activeChildren[i].onTouch(point);
		}
	}
	
	public Node add(Node child){
		child.removed = false;
		child.parent = this;
		
		while(addLock.get()){
			continue;
		}
		
		for(int i = 0;i<activeCount;i++){
			if(activeChildren[i] == child){
				return child;
			}
		}
		
		for(int i = 0;i<pendingCount;i++){
			if(pendingChildren[i] == child){
				return child;
			}
		}
		
		// At capacity the child is not queued, yet its parent field stays set and it is still
		// returned.
		if(activeCount + pendingCount < capacity){
			pendingChildren[pendingCount++] = child;
		}
		
		return child;
	}
	
	protected void onRemoved(){}
	
	public void commitChildren(){
		if(pendingCount > 0){
			addLock.set(true);
			for(int i = 0;i<pendingCount;i++){
				pendingChildren[i].parent = this;
				activeChildren[activeCount++] = pendingChildren[i];
				pendingChildren[i].onAttached();
			}
			pendingCount = 0;
			addLock.set(false);
			
			sortByDepth();
		}
	}
	
	public void sortByDepth(){
		for(int i = 0;i<activeCount;i++){
			activeChildren[i].sortByDepth();
		}
		
		// Stable insertion sort: lower depth comes first and so draws underneath, and equal depths
		// keep their insertion order.
		for(int j = 1;j<activeCount;j++){
			if(activeChildren[j].depth < activeChildren[j - 1].depth){
				Node key = activeChildren[j];
				int i = j - 1;
				do {
					activeChildren[i + 1] = activeChildren[i];
				}while(--i >= 0 && key.depth < activeChildren[i].depth);
				activeChildren[i + 1] = key;
			}
		}
	}
	
	public void release(){
		for(int i = 0;i<activeCount;i++){
			activeChildren[i].release();
		}
		
		for(int i = 0;i<activeCount;i++){
			activeChildren[i].markRemoved();
		}
		
		markRemoved();
	}
}
