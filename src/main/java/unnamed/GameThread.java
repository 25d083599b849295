/*
 * Runs the game loop on its own thread. Each pass waits until the thread is signaled and unpaused,
 * or a stop is requested, then runs posted tasks, updates and draws the current scene on the
 * surface canvas, and sleeps out the rest of frameDelay. Control calls from other threads
 * synchronize on this thread object, while drawing holds the surface holder's lock.
 */
package unnamed;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public final class GameThread extends Thread {
	
	/**
	 * Minimum milliseconds per frame; a frame done in 15 ms sleeps the remaining 25.
	 */
	public static int frameDelay = 40;
	/**
	 * Uptime of the previous update; 0 makes the next frame skip update, so no stale gap is passed
	 * on.
	 */
	public static long lastFrameTime = 0;
	
	private boolean stopRequested;
	private boolean paused;
	private BaseSurfaceView currentScene;
	private BaseSurfaceView nextScene;
	private SurfaceHolder surfaceHolder;
	
	/**
	 * Set by signal and not cleared in this class, so after one signal the loop runs every frame
	 * until paused.
	 */
	private boolean signaled;
	
	private ArrayList pendingTasks;
	
	public GameThread(BaseSurfaceView scene, SurfaceHolder holder){
		nextScene = scene;
		currentScene = nextScene;
		
		surfaceHolder = holder;
		
		pendingTasks = new ArrayList();
		stopRequested = false;
		signaled = false;
		paused = false;
	}
	
	private Runnable pollTask(){
		synchronized(this){
			if(pendingTasks.size() > 0){
				return (Runnable)pendingTasks.remove(0);
			} else {
				return null;
			}
		}
	}
	
	private boolean shouldWait(){
		return !(stopRequested || (!paused && signaled));
	}
	
	public void signal(){
		synchronized(this){
			signaled = true;
			notify();
		}
	}
	
	public void post(Runnable task){
		synchronized(this){
			pendingTasks.add(task);
		}
	}
	
	public void pause(){
		synchronized(this){
			paused = true;
		}
	}
	
	public void onResume(){
		synchronized(this){
			paused = false;
			// Zeroing makes the first frame after resume skip update instead of passing on the
			// paused time.
			lastFrameTime = 0L;
			notify();
		}
	}
	
	public void requestStop(){
		synchronized(this){
			stopRequested = true;
			notify();
		}
		try {
			// Blocks the caller until run returns.
			join();
		} catch (InterruptedException e) {
			currentThread().interrupt();
		}
	}
	
	public void run(){
		Canvas c = null;
		while(!stopRequested){
			
			synchronized(this){
				if(currentScene == null || currentScene != nextScene){
					currentScene = nextScene;
				}
			}
			
			long frameStart;
			synchronized(this){
				while(shouldWait()){
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				frameStart = System.currentTimeMillis();
				
				Runnable task;
				// Tasks run while holding this monitor; Java locks are reentrant, so a task may
				// itself call post or signal.
				for(task = pollTask();task != null;task = pollTask()){
					task.run();
				}
				if(stopRequested){
					return;
				}
			}
			
			synchronized(this){
				if(currentScene == null || currentScene != nextScene){
					currentScene = nextScene;
				}
			}
			
			synchronized(surfaceHolder){
				long now = SystemClock.uptimeMillis();
				if(lastFrameTime > 0){
					currentScene.update(now - lastFrameTime);
				}
				lastFrameTime = now;
				try {
					c = surfaceHolder.lockCanvas();
					GameUtil.canvas = c;
					if(c != null){
						try{
							currentScene.draw(c);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				} finally {
					if(c != null){
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}
				
				long frameTime = System.currentTimeMillis() - frameStart;
				if(frameTime < frameDelay){
					try {
						sleep(frameDelay - frameTime);
					} catch (InterruptedException e) {}
				}
			}
			
		}
	}
	
}
