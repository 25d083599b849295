/*
 * Base of the scene tree, where most hooks do nothing and add returns null. markRemoved sets a
 * flag that lets a parent NodeGroup drop the node on its next update.
 */
package unnamed;

import android.graphics.Canvas;

public abstract class Node {
	
	protected boolean removed;
	protected float depth;
	protected Node parent;
	
	public Node(){
		init();
	}
	
	protected void init(){
		removed = false;
	}
	
	public void update(long elapsedMillis){
	}
	
	public void draw(Canvas canvas){
	}
	
	public void onKey(KeyInput key){
	}
	
	public void onTouch(TouchPoint point){
	}
	
	public Node add(Node child){
		return null;
	}
	
	protected void onRemoved(){}
	
	public void setDepth(float depth){
		this.depth = depth;
	}
	
	public void onAttached(){}
	
	public void commitChildren(){}
	
	protected void sortByDepth(){}
	
	public void release(){}
	
	public void markRemoved(){
		removed = true;
	}
	
}
