/*
 * Wraps a single scene switch on the stored host as a Runnable; nothing happens until run is
 * called.
 */
package unnamed;

class ReturnToLevelTask implements Runnable {
	final GameScene game;
	final ActivityHost host;
	
	ReturnToLevelTask(GameScene game, ActivityHost host) {
		this.game = game;
		this.host = host;
	}

	/**
	 * Replaces the current scene with the loading scene, which wraps the level play scene.
	 */
	public void run() {
		host.setScene(LoadingScene.obtain(host, LevelPlayScene.obtain(host, -1)));
	}
}
