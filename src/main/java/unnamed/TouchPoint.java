/*
 * A touch event's action and coordinates, plus an active flag that deactivate clears.
 */
package unnamed;

public class TouchPoint {
	
	public int action;
	public float x;
	public float y;
	
	private boolean active;
	
	public TouchPoint(int action, float x, float y){
		this.action = action;
		this.x = x;
		this.y = y;
		active = true;
	}
	
	public final boolean isActive(){
		return active;
	}
	
	/**
	 * hitRadius2 is the squared radius, which avoids a square root; a point exactly on the edge
	 * counts as a miss.
	 */
	public boolean hitTest(float hitX, float hitY, float hitRadius2){
		float dx = hitX - x;
		float dy = hitY - y;
		return dx * dx + dy * dy < hitRadius2;
	}
	
	public final void deactivate(){
		active = false;
	}
	
}
