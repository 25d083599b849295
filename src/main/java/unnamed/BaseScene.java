/*
 * Base class for scenes: a NodeGroup tied to an ActivityHost, with empty lifecycle hooks (onLoad,
 * onStart, onStop, onPause, onResume) for subclasses to override. It also offers a shared random
 * source and a squared-distance hit test.
 */
package unnamed;

import java.util.Random;

public abstract class BaseScene extends NodeGroup {
	
	/**
	 * One generator shared by every scene and by Enemy through nextRandom.
	 */
	private static Random random = new Random();
	
	/**
	 * upperBound must be positive; the result is in 0..upperBound-1.
	 */
	public static int nextRandom(int upperBound){
		return random.nextInt(upperBound);
	}
	
	/**
	 * Takes a squared radius, like TouchPoint.hitTest.
	 */
	public static boolean isWithinRadius(float dx, float dy, float radius2){
		// Example: dx 3 and dy 4 give 25, which counts as inside only if radius2 is above 25; a
		// point exactly on the circle is outside.
		return dx * dx + dy * dy < radius2;
	}
	
	private ActivityHost context;
	
	/**
	 * Uses the no-argument NodeGroup constructor, so this scene has capacity 0 for children.
	 */
	protected BaseScene(ActivityHost context){
		this.context = context;
	}
	
	public BaseScene(ActivityHost context, int maxSize){
		super(maxSize);
		this.context = context;
	}
	
	protected void onLoad(){}
	
	public void onStart(){}
	
	public ActivityHost getContext(){
		return context;
	}
	
	public void onStop(){}
	
	public void onPause(){}
	
	public void onResume(){}
	
}
